package com.ralvedor.webapp.jewsale;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	private final WebActivity activity;
    CloseClickListener(WebActivity pNewWindow) {
		activity = pNewWindow;
	}
    @Override
    public void onClick(View v) {
    	activity.CloseActivity();
    }
    
}
