/*
 * Cancel-button handler for the confirm dialog in DialogChromeClient. It cancels the JsResult, so
 * the page's confirm() call returns false.
 */
package com.ralvedor.webapp.jewsale;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelClickListener implements DialogInterface.OnClickListener{
	private final DialogChromeClient chromeClient;
	private final JsResult result;
    JsCancelClickListener(DialogChromeClient pChromeClient,JsResult pResult) {
		chromeClient = pChromeClient;
		result = pResult;
	}
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	result.cancel();
    	
    }
}
