package com.ralvedor.webapp.jewsale;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Makes the keyboard's search action behave like a tap on the search button. It returns false for
 * any other action so default handling still runs.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
	private final WebActivity activity;
    SearchEditorActionListener(WebActivity pActivity) {
		activity = pActivity;
	}
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean rst = false;
    	if (actionId == EditorInfo.IME_ACTION_SEARCH) {
    		activity.searchButton.callOnClick();
    		rst = true;
    	}
    	return rst;
    }
    
}
