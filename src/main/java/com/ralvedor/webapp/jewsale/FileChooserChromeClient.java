/*
 * Chrome client that routes file selection requests from the page to WebActivity. The platform
 * onShowFileChooser goes to openImageChooser, and the three openFileChooser overloads all ignore
 * the accept type and capture arguments and go to openFileChooser. It extends DialogChromeClient,
 * so the native JS dialogs stay in place.
 */
package com.ralvedor.webapp.jewsale;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public  class FileChooserChromeClient extends DialogChromeClient {
	final WebActivity activity;
	
	public FileChooserChromeClient(WebActivity pActivity) {
		activity = pActivity;
	}
	
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
		activity.openImageChooser(filePathCallback);
		// True means the activity now owns filePathCallback and must deliver a result to it.
		return true;
	}

	public void openFileChooser(ValueCallback valueCallback) {
		activity.openFileChooser(valueCallback);
	}

	public void openFileChooser(ValueCallback valueCallback, String acceptType) {
		activity.openFileChooser(valueCallback);
	}

	public void openFileChooser(ValueCallback valueCallback, String acceptType,
			String capture) {
		activity.openFileChooser(valueCallback);
	}

}
