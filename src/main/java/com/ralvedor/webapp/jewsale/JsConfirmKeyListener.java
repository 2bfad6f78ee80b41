/*
 * Key listener for the confirm dialog. It logs each key and returns true, so back and other keys
 * are consumed and only the buttons resolve it.
 */
package com.ralvedor.webapp.jewsale;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class JsConfirmKeyListener implements DialogInterface.OnKeyListener {
	private final DialogChromeClient chromeClient;
    JsConfirmKeyListener(DialogChromeClient pChromeClient) {
		chromeClient = pChromeClient;
	}
    @Override
    public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event) {
        Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
        return true;
      }
}
