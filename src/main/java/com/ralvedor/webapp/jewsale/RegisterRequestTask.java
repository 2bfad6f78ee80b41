/*
 * Runs on the worker thread that SubmitClickListener starts. It builds a URL-encoded form body
 * from the register fields, posts it with the activity's cookie holder, stores the reply in
 * responseJson and signals registerHandler to process that reply on the main thread.
 */
package com.ralvedor.webapp.jewsale;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class RegisterRequestTask implements Runnable {
    final RegisterActivity activity;
    RegisterRequestTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StringBuilder postData = new StringBuilder("");
        // UTF-8 is a charset that every Java platform must support, so the empty catch is not
        // expected to run.
        try {
            postData.append("Name=" + URLEncoder.encode(this.activity.phoneEdit.getText().toString().trim(), "UTF-8"));
            postData.append("&NickName=" + URLEncoder.encode(this.activity.nickNameEdit.getText().toString().trim(), "UTF-8"));
            postData.append("&Pwd=" + URLEncoder.encode(this.activity.passwordEdit.getText().toString().trim(), "UTF-8"));
            // The trimmed phone number is sent twice, once as Name and once as Phone.
            postData.append("&Phone=" + URLEncoder.encode(this.activity.phoneEdit.getText().toString().trim(), "UTF-8"));
            postData.append("&Codes=" + URLEncoder.encode(this.activity.smsCodeEdit.getText().toString().trim(), "UTF-8"));
            postData.append("&Valcode=" + URLEncoder.encode(this.activity.captchaEdit.getText().toString().trim(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        // responseJson is written before the message is sent, so the handler reads this reply.
        this.activity.responseJson = AppUtils.postRequest(AppUtils.REG_USER_URL, postData.toString(), this.activity.cookieHolder);
        this.activity.registerHandler.sendEmptyMessage(0);
    }
}
