package com.ralvedor.webapp.jewsale;

import android.view.View;
import android.webkit.WebView;

import java.util.EnumSet;

class ProgressChromeClient extends FileChooserChromeClient {
	final WebActivity activity2;
	ProgressChromeClient(WebActivity pNewWindow) {
		
		super(pNewWindow);
		activity2 = pNewWindow;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			activity2.progressBar.setVisibility(View.GONE);
		} else {
			activity2.progressBar.setVisibility(View.VISIBLE);
		}
		activity2.progressBar.setProgress(newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (EnumSet.of(PageType.PT_GoodsDetail, PageType.PT_Image).contains(activity2.pageType))
			activity2.setTitleText(null);
		else
			activity2.setTitleText(title);
	}

}
