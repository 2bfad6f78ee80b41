/*
 * Handles the SMS-send reply on the main thread, using the same success test as the register
 * handler: parsable JSON with CodeID 1000 and ReturnCode 1. Success shows a toast and starts the
 * 90-second countdown. Failure makes the send view clickable again, clears the session, requests a
 * new captcha and shows the error in a toast.
 */
package com.ralvedor.webapp.jewsale;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

class SmsSendHandler extends Handler {
    final RegisterActivity activity;
    SmsSendHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.progressDialog.dismiss();
        try {
            JSONObject json;
            try {
                json = new JSONObject(this.activity.responseJson);
            } catch (Exception e2) {
                throw new Exception("访问异常:" + e2.getMessage() + "[" + this.activity.responseJson + "]");
            }
            if (json == null) {
                return;
            }
            if (json.getInt("CodeID") != 1000 || json.getInt("ReturnCode") != 1) {
                throw new Exception(json.getString("Message"));
            }
            Toast.makeText(this.activity, "短信验证码已发送至该手机号,请等待接收.", Toast.LENGTH_LONG).show();
            this.activity.smsTimer.start();
        } catch (Exception e) {
            // Lets the user tap send again after a failure.
            this.activity.sendCodeView.setClickable(true);
            AppPreferences.clearSession();
            this.activity.captchaImage.callOnClick();
            Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
