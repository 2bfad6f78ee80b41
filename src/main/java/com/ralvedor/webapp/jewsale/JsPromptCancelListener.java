/*
 * Cancel-button handler for the prompt dialog. It cancels the JsPromptResult, so the page's
 * prompt() call returns null instead of any typed text.
 */
package com.ralvedor.webapp.jewsale;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptCancelListener implements DialogInterface.OnClickListener{
	private final DialogChromeClient chromeClient;
	private final JsPromptResult result;
    JsPromptCancelListener(DialogChromeClient pChromeClient,JsPromptResult pResult) {
		chromeClient = pChromeClient;
		result = pResult;
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	result.cancel();
    }
}
