/*
 * WebChromeClient that replaces the page's JavaScript alert, confirm and prompt with native
 * AlertDialogs. Each dialog resolves its JsResult through small listener classes: OK confirms, the
 * neutral Cancel button cancels, and a key listener swallows every key. The other overrides only
 * defer to super, and subclasses such as ProgressChromeClient replace them.
 */
package com.ralvedor.webapp.jewsale;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

public class DialogChromeClient extends WebChromeClient {
    @Override
    public void onCloseWindow(WebView window) {
     super.onCloseWindow(window);
	}
	
    @Override
    public boolean onCreateWindow(WebView view, boolean dialog,
    		boolean userGesture, Message resultMsg) {
    	return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }
	
    
     @Override
     public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
	     // Returning true tells WebView that the app handles the alert, so the default browser
	     // dialog is not shown.
	     final AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
	     b.setMessage(message).setPositiveButton("确定", null);
	     b.setOnKeyListener(new AlertKeyListener(this));
	     // Non-cancelable, and the key listener also eats the back key, so only the OK button
	     // closes the dialog.
	     b.setCancelable(false);
	     b.create().show();
	     // Confirmed right away rather than on OK, so the page script resumes while the dialog is
	     // still visible.
	     result.confirm();
		 return true;
	} 
     
     @Override
     public boolean onJsBeforeUnload(WebView view, String url, String message,
 			JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);
	} 
     
     
     @Override
	public boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {
    	 	final AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
    	 	// JS confirm() stays blocked until one listener resolves the result: OK confirms it,
    	 	// which yields true, and Cancel cancels it, which yields false.
    	 	b.setMessage(message).setPositiveButton("确定", new JsConfirmClickListener(this,result)).setNeutralButton("取消", new JsCancelClickListener(this,result));
    	 	// Covers any cancellation that does not come from a button, so the JsResult still gets
    	 	// resolved.
    	 	b.setOnCancelListener(new JsCancelListener (this,result));
    	 	b.setOnKeyListener(new JsConfirmKeyListener(this));
    	 	b.create().show();
    	 	return true;
	}
     
     @Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, final JsPromptResult result) {
    	 	final AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
    	 	b.setMessage(message);
    	 	// Single-line field pre-filled with the page's default value. Its text is read only
    	 	// when OK is clicked.
    	 	final EditText editText = new EditText(view.getContext());
    	 	editText.setSingleLine();
    	 	editText.setText(defaultValue);
    	 	b.setView(editText).setPositiveButton("确定", 
    	 			new JsPromptConfirmListener(this,result,editText)
    	 			).setNeutralButton("取消",new JsPromptCancelListener(this,result));
    	 	b.setOnKeyListener(new JsPromptKeyListener(this));
    	 	b.create().show();
    	 	return true;
	}
     
     /**
      * This and the following overrides only call super. ProgressChromeClient overrides
      * onProgressChanged and onReceivedTitle.
      */
     @Override
    public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
     @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onRequestFocus(WebView view) {
		super.onRequestFocus(view);
	}
    
}
