/*
 * Routes the fragment's WebView navigation. Ordinary links stay in the same view, while links
 * carrying one of the marked URL fragments open a new WebActivity. When a page finishes, its title
 * is taken from the fragment's titleMap.
 */
package com.ralvedor.webapp.jewsale;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AppWebViewClient extends WebViewClient {
    final WebPageFragment fragment;

    AppWebViewClient(WebPageFragment webPageFragment) {
        fragment=webPageFragment;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        // pageReady makes this a one-time update: once the first finished URL is found in
        // titleMap, later pages keep that title.
        if(!fragment.pageReady){
            if(fragment.titleMap.get(s) !=null){
                fragment.setTitleText(fragment.titleMap.get(s).toString());
                fragment.pageReady = true;
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s){
        // The URL is lowercased before matching, so only lowercase marks can ever match.
        if(s.toLowerCase().indexOf(AppUtils.DISPLAY_MARK) <= -1 &&
                s.toLowerCase().indexOf(AppUtils.GRID_MARK) <= -1 &&
                s.toLowerCase().indexOf(AppUtils.SEARCH_MARK) <= -1 &&
            //当前是否为加载订单明细页面
                s.toLowerCase().indexOf(AppUtils.ORDERS_DETAIL_MARK) <= -1 &&
                s.toLowerCase().indexOf(AppUtils.CART_URL) <= -1 &&
            //当前是否为加载个人信息页面
                s.toLowerCase().indexOf(AppUtils.USER_INFO_MARK) <= -1 &&
                s.toLowerCase().indexOf(AppUtils.NEW_WINDOW_MARK) <= -1){
            webView.loadUrl(s);
        }else{
            WebActivity.newInstance(fragment.getActivity(), s, 1, null, WebActivity.GetPageTypeByUrl(s));
        }
        // Returning true tells the WebView that the app has handled the URL, in both branches.
        return true;
    }
}
