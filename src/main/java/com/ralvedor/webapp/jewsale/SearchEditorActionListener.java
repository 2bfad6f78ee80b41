package com.ralvedor.webapp.jewsale;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	private final WebActivity activity;
    SearchEditorActionListener(WebActivity pNewWindow) {
		activity = pNewWindow;
	}
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean rst = false;
    	if (actionId == 3) {
    		activity.searchButton.callOnClick();
    		rst = true;
    	}
    	return rst;
    }
    
}
