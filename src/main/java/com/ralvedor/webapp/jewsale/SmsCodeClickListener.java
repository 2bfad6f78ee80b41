/*
 * Starts a registration SMS-code request. It blocks the send view, shows a spinner dialog kept on
 * the activity, then runs SmsRequestTask on a new thread.
 */
package com.ralvedor.webapp.jewsale;

import android.app.ProgressDialog;
import android.view.View;

class SmsCodeClickListener implements View.OnClickListener {
    final RegisterActivity registerActivity;

    SmsCodeClickListener(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    /**
     * sendCodeView is made unclickable before the request starts, so repeat taps can't start
     * another SmsRequestTask. VerifyCodeCountDown.onFinish makes it clickable again.
     */
    public void onClick(View view) {
        registerActivity.sendCodeView.setClickable(false);
        // A fresh dialog replaces progressDialog on every click. It is assigned before the thread
        // starts, so the activity that SmsRequestTask receives already holds it.
        registerActivity.progressDialog = new ProgressDialog(registerActivity);
        registerActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        registerActivity.progressDialog.setMessage("请稍候...");
        // Indeterminate spinner, since no progress figure is reported.
        registerActivity.progressDialog.setIndeterminate(true);
        // The dialog can't be dismissed by the user while the request runs on its own thread.
        registerActivity.progressDialog.setCancelable(false);
        registerActivity.progressDialog.show();
        (new Thread(new SmsRequestTask(registerActivity))).start();
    }
}
