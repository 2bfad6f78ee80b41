/*
 * Back-key listener that walks the fragment's web view one history step back, unless nothing is
 * behind it or the page is at its root URL.
 */
package com.ralvedor.webapp.jewsale;

import android.view.KeyEvent;
import android.view.View;

class FragmentBackKeyListener implements View.OnKeyListener  {
    final WebPageFragment fragment;

    FragmentBackKeyListener(WebPageFragment webPageFragment){
        fragment=webPageFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && fragment.webView.canGoBack() && !fragment.isAtRootUrl()) {
                fragment.webView.goBack();
                // pageReady stays false until FragmentProgressChromeClient.onReceivedTitle sets it
                // for the page gone back to.
                fragment.pageReady = false;
                return true;
            }
        }
        // False leaves the key to the host, which is where MainActivity's onKeyDown takes over.
        return false;
    }
}
