/*
 * View key listener that maps the back key to WebActivity.closeOrBack and passes all other keys
 * on.
 */
package com.ralvedor.webapp.jewsale;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
	private final WebActivity activity;
    BackKeyListener(WebActivity pActivity) {
		activity = pActivity;
	}
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
    	boolean rst = false;
    	// Only ACTION_DOWN is handled, so one press triggers once rather than again on key up.
    	// Returning false for other keys leaves them to the view.
    	if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
    		activity.closeOrBack();
    		rst = true;
    	} 
    	return rst;
    }
    
}
