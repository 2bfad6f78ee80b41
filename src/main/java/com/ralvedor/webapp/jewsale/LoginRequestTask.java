/*
 * Runnable that builds a form-style login body, posts it to LOGIN_URL with the activity's cookie
 * holder, and stores the raw response in loginActivity.regJson. It then sends empty message 0 to
 * resultHandler, where LoginResultHandler parses that stored text.
 */
package com.ralvedor.webapp.jewsale;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class LoginRequestTask implements Runnable {
    final LoginActivity loginActivity;

    LoginRequestTask(LoginActivity activity) {
        this.loginActivity = activity;
    }

    public void run() {
        StringBuilder builder = new StringBuilder("");

        try {
            // In remember mode the stored name, password and code are URL-encoded with
            // AutoLogin=1. Otherwise the saved userId and token are sent unencoded with
            // AutoLogin=2.
            if(loginActivity.rememberLogin) {
                builder.append("Name=" + URLEncoder.encode(AppPreferences.loginName, "UTF-8"));
                builder.append("&Pwd=" + URLEncoder.encode(AppPreferences.loginPassword, "UTF-8"));
                builder.append("&ValCode=" + URLEncoder.encode(AppPreferences.loginCode, "UTF-8"));
                builder.append("&AutoLogin=1");
            } else {
                builder.append("Name=" + AppPreferences.userId.toString());
                builder.append("&Pwd=" + AppPreferences.token);
                builder.append("&AutoLogin=2");
            }
        } catch (UnsupportedEncodingException e) {
        }

        // regJson must be assigned before the message is sent, because the handler reads it as
        // soon as the message arrives.
        loginActivity.regJson = AppUtils.postRequest(AppUtils.LOGIN_URL, builder.toString(), loginActivity.cookieHolder);
        loginActivity.resultHandler.sendEmptyMessage(0);
    }
}
