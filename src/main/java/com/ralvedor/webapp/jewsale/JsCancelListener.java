/*
 * Cancel listener for the confirm dialog. It cancels the JsResult whenever the dialog is cancelled
 * without a button, so the blocked confirm() call still returns.
 */
package com.ralvedor.webapp.jewsale;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelListener implements DialogInterface.OnCancelListener{
	private final DialogChromeClient chromeClient;
	private final JsResult result;
    JsCancelListener(DialogChromeClient pChromeClient,JsResult pResult) {
		chromeClient = pChromeClient;
		result = pResult;
	}
    @Override
    public void onCancel(DialogInterface dialog) {
    	result.cancel();
    }
}
