/*
 * Worker-thread request for an SMS code. It posts the trimmed phone and captcha text with a fixed
 * type of ureg, stores the reply in the activity's responseJson and then signals smsHandler on the
 * main thread. It passes the same cookieHolder that the register request uses.
 */
package com.ralvedor.webapp.jewsale;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SmsRequestTask implements Runnable {
    final RegisterActivity activity;
    SmsRequestTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StringBuilder postData = new StringBuilder("");
        try {
            postData.append("Phone=" + URLEncoder.encode(this.activity.phoneEdit.getText().toString().trim(), "UTF-8"));
            postData.append("&Valcode=" + URLEncoder.encode(this.activity.captchaEdit.getText().toString().trim(), "UTF-8"));
            postData.append("&type=ureg");
        } catch (UnsupportedEncodingException e) {
        }
        this.activity.responseJson = AppUtils.postRequest(AppUtils.SEND_MESSAGE_URL, postData.toString(), this.activity.cookieHolder);
        this.activity.smsHandler.sendEmptyMessage(0);
    }
}
