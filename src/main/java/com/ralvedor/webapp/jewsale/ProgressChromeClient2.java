package com.ralvedor.webapp.jewsale;

import android.view.View;
import android.webkit.WebView;

class ProgressChromeClient2 extends FileChooserChromeClient2 {
    final WebPageFragment fragment2;

    ProgressChromeClient2(WebPageFragment webPageFragment){
        super(webPageFragment);
        fragment2=webPageFragment;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        if(i==100){
            fragment2.progressBar.setVisibility(View.GONE);
        }else{
            fragment2.progressBar.setVisibility(View.VISIBLE);
        }
        fragment2.progressBar.setProgress(i);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        fragment2.setTitleText(title);
        if(webView.getUrl()!=null) {
            if (title.indexOf(AppUtils.HOST) == -1) {
                fragment2.titleMap.put(webView.getUrl(), title);
            }
        }
        fragment2.pageReady=true;
    }
}
