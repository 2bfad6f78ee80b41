/*
 * Chrome client that hands every file-chooser request from a page to the owning WebPageFragment.
 * The Uri[] callback goes to launchImageChooser, and all three single-Uri openFileChooser
 * overloads go to startFileChooser, with acceptType and capture ignored.
 */
package com.ralvedor.webapp.jewsale;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FragmentFileChooserChromeClient extends DialogChromeClient{
    final WebPageFragment fragment;

    public FragmentFileChooserChromeClient(WebPageFragment webPageFragment) {
        fragment=webPageFragment;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        fragment.launchImageChooser(filePathCallback);
        // True tells WebView that the callback will be answered. MainTabsTest shows the picked
        // image reaching it.
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> filePathCallback) {
        fragment.startFileChooser(filePathCallback);
    }

    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
        fragment.startFileChooser(filePathCallback);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        fragment.startFileChooser(filePathCallback);
    }
}
