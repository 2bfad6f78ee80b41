package com.ralvedor.webapp.jewsale;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.URLEncoder;

/**
 * Search button handler: it hides the soft keyboard and loads the grid search page for the typed
 * text in the current WebView.
 */
class SearchClickListener implements View.OnClickListener {
	private final WebActivity activity;
    SearchClickListener(WebActivity pActivity) {
		activity = pActivity;
	}
    @Override
    public void onClick(View v) {
    	 InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
         // The single-argument URLEncoder.encode uses the platform default charset and turns
         // spaces into '+'. Empty input loads the grid URL with an empty txt.
         activity.webView.loadUrl(AppUtils.GRID_URL + URLEncoder.encode(activity.searchInput.getText().toString()));
    }
    
}
