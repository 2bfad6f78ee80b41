/*
 * OK-button handler for the prompt dialog. It sends the EditText's current content to the
 * JsPromptResult, so prompt() returns whatever the user typed at the moment of the click,
 * including an empty string.
 */
package com.ralvedor.webapp.jewsale;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class JsPromptConfirmListener implements DialogInterface.OnClickListener{
	private final DialogChromeClient chromeClient;
	private final JsPromptResult result;
	private final EditText editText;
    JsPromptConfirmListener(DialogChromeClient pChromeClient,JsPromptResult pResult,EditText pEditText) {
		chromeClient = pChromeClient;
		result = pResult;
		this.editText = pEditText;
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	result.confirm(editText.getText().toString());
    }
}
