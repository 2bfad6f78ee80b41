/*
 * Chrome client that adds WebActivity's page progress bar and title handling on top of the file
 * chooser and JS dialog behaviour. Both updates depend on pageType, which
 * PageWebViewClient.onPageStarted sets.
 */
package com.ralvedor.webapp.jewsale;

import android.view.View;
import android.webkit.WebView;

import java.util.EnumSet;

class ProgressChromeClient extends FileChooserChromeClient {
	ProgressChromeClient(WebActivity pActivity) {
		super(pActivity);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// The bar is visible while loading and hidden only at exactly 100.
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
		activity.progressBar.setProgress(newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// Detail and image pages show a transparent toolbar, so their title is cleared by passing
		// null.
		if (EnumSet.of(PageType.PT_GoodsDetail, PageType.PT_Image).contains(activity.pageType))
			activity.setTitleText(null);
		else
			activity.setTitleText(title);
	}

}
