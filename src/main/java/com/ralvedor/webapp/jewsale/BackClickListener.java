/*
 * Click handler that delegates the back action to WebActivity.closeOrBack.
 */
package com.ralvedor.webapp.jewsale;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	private final WebActivity activity;
    BackClickListener(WebActivity pActivity) {
		activity = pActivity;
	}
    @Override
    public void onClick(View v) {
    	activity.closeOrBack();
    }
    
}
