/*
 * Adds progress-bar and title handling for a WebPageFragment on top of the file-chooser routing.
 */
package com.ralvedor.webapp.jewsale;

import android.view.View;
import android.webkit.WebView;

class FragmentProgressChromeClient extends FragmentFileChooserChromeClient {
    FragmentProgressChromeClient(WebPageFragment webPageFragment){
        super(webPageFragment);
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        // Only exactly 100 hides the bar. Any other value, 0 included, shows it.
        if(i==100){
            fragment.progressBar.setVisibility(View.GONE);
        }else{
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
        fragment.progressBar.setProgress(i);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        fragment.setTitleText(title);
        if(webView.getUrl()!=null) {
            // A title containing AppUtils.HOST is shown but not cached under the page URL in
            // titleMap.
            if (title.indexOf(AppUtils.HOST) == -1) {
                fragment.titleMap.put(webView.getUrl(), title);
            }
        }
        // Set after every title, so it also turns true again after a back step cleared it.
        fragment.pageReady=true;
    }
}
