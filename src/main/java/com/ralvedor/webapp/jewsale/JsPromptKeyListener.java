/*
 * Key listener for the prompt dialog. It logs every key and returns true, which consumes back and
 * other keys so that only the buttons close it.
 */
package com.ralvedor.webapp.jewsale;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class JsPromptKeyListener implements DialogInterface.OnKeyListener {
	private final DialogChromeClient chromeClient;
    JsPromptKeyListener(DialogChromeClient pChromeClient) {
		chromeClient = pChromeClient;
	}
    @Override
    public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event) {
        Log.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
        return true;
      }
}
