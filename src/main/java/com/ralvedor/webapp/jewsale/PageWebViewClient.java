/*
 * WebViewClient that sets up WebActivity's chrome for each page and decides where links open.
 * onPageStarted classifies the URL with GetPageTypeByUrl, resets the toolbar, search bar and menu
 * items, reveals what that page type needs, and shows a modal progress dialog. onPageFinished
 * dismisses the dialog. shouldOverrideUrlLoading sends links that enter certain sections to a new
 * WebActivity and loads the rest in place.
 */
package com.ralvedor.webapp.jewsale;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {
    final WebActivity activity;

	PageWebViewClient(WebActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Clearing progressDialog to null is what allows onPageStarted to create a new one. The
		// WebView is re-enabled only on this path, matching where onPageStarted disabled it.
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
			view.setEnabled(true);
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		// Everything is first reset to hidden, opaque and grey, so settings from the previous page
		// never carry over. The switch below then turns on only what the new type needs.
		activity.pageType = WebActivity.GetPageTypeByUrl(url);
		activity.toolbar.setVisibility(View.GONE);
		activity.toolbar.getBackground().setAlpha(255);
		activity.searchBar.setVisibility(View.GONE);
		activity.cartMenuItem.setVisibility(View.GONE);
		activity.editMenuItem.setVisibility(View.GONE);
		activity.shareMenuItem.setVisibility(View.GONE);
		activity.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_grey600_24dp);
		activity.cartMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_favorite_grey600_24dp));

		switch (activity.pageType) {
		case PT_Search:
			activity.searchBar.setVisibility(View.VISIBLE);
			break;
		case PT_GoodsList:
			activity.toolbar.setVisibility(View.VISIBLE);
			activity.cartMenuItem.setVisibility(View.VISIBLE);
			break;
		case PT_GoodsDetail:
			activity.toolbar.setVisibility(View.VISIBLE);
			// Detail pages start with a transparent toolbar, and ScrollAlphaListener fades it in
			// as the user scrolls.
			activity.toolbar.getBackground().setAlpha(0);
			activity.shareMenuItem.setVisibility(View.VISIBLE);
			activity.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
			activity.cartMenuItem.setIcon(activity.getResources().getDrawable(R.drawable.ic_favorite_white_24dp));
			break;
		case PT_Image:
			activity.toolbar.setVisibility(View.VISIBLE);
			activity.toolbar.getBackground().setAlpha(0);
			activity.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
			break;
		case PT_Cart:
			activity.toolbar.setVisibility(View.VISIBLE);
			activity.editMenuItem.setVisibility(View.VISIBLE);
			break;
		default:
			activity.toolbar.setVisibility(View.VISIBLE);
		}
		// A dialog is created only when none exists, so redirects that start several pages before
		// one finishes share a single dialog. The WebView stays disabled until onPageFinished.
		if (activity.progressDialog == null) {
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setMessage("加载中,请稍候...");
			activity.progressDialog.show();
			activity.webView.setEnabled(false);
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A new activity opens when a link enters the display, cart or big-image section from a
		// URL that lacks that mark, or when the link carries the new-window mark. For example,
		// going from m_index.htm to m_display.htm?id=5 opens a new screen, while going from one
		// m_display page to another loads in place.
		if ((activity.webView.getUrl().toLowerCase().indexOf(AppUtils.DISPLAY_MARK) == -1 && (url.toLowerCase().indexOf(AppUtils.DISPLAY_MARK)>-1)) 
				|| (activity.webView.getUrl().toLowerCase().indexOf(AppUtils.CART_MARK) == -1 && (url.toLowerCase().indexOf(AppUtils.CART_MARK)>-1)) 
				|| (activity.webView.getUrl().toLowerCase().indexOf(AppUtils.BIG_IMAGE_MARK) == -1 && (url.toLowerCase().indexOf(AppUtils.BIG_IMAGE_MARK)>-1))
				|| (url.toLowerCase().indexOf(AppUtils.NEW_WINDOW_MARK)>-1)) {
			WebActivity.newInstance(activity, url,1,null,WebActivity.GetPageTypeByUrl(url));
		} else {
			view.loadUrl(url);
		}
		// Always true: every URL is handled here, either in the new activity or through loadUrl.
		return true;
	}
}
