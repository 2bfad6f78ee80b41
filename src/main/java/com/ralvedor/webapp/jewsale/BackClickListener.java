package com.ralvedor.webapp.jewsale;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	private final WebActivity activity;
    BackClickListener(WebActivity pNewWindow) {
		activity = pNewWindow;
	}
    @Override
    public void onClick(View v) {
    	activity.closeOrBack();
    }
    
}
