/*
 * Processes the register reply on the main thread. A reply that cannot be parsed as JSON, or whose
 * CodeID is not 1000 or whose ReturnCode is not 1, becomes an exception whose message is shown in
 * a toast. On success the raw JSON goes back to the caller as the RegJSON extra with RESULT_OK,
 * and the screen closes.
 */
package com.ralvedor.webapp.jewsale;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

class RegisterResultHandler extends Handler {
    final RegisterActivity activity;
    RegisterResultHandler(RegisterActivity activity) {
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
                // Puts the raw reply in brackets after the parser message, so the toast shows
                // exactly what came back.
                throw new Exception("访问异常:" + e2.getMessage() + "[" + this.activity.responseJson + "]");
            }
            if (json == null) {
                return;
            }
            if (json.getInt("CodeID") != 1000 || json.getInt("ReturnCode") != 1) {
                throw new Exception(json.getString("Message"));
            }
            Toast.makeText(this.activity, "注册成功", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.putExtra("RegJSON", this.activity.responseJson);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } catch (Exception e) {
            // On any failure the stored session is cleared and a fresh captcha is requested before
            // the error is shown.
            AppPreferences.clearSession();
            this.activity.captchaImage.callOnClick();
            Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Runs on success and on failure, re-enabling the button that SubmitClickListener
            // disabled.
            this.activity.submitButton.setEnabled(true);
        }
    }
}
