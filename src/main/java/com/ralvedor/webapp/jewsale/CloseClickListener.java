/*
 * Click handler that closes the hosting WebActivity through CloseActivity.
 */
package com.ralvedor.webapp.jewsale;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	private final WebActivity activity;
    CloseClickListener(WebActivity pActivity) {
		activity = pActivity;
	}
    @Override
    public void onClick(View v) {
    	activity.CloseActivity();
    }
    
}
