/*
 * Handles the login response that LoginRequestTask leaves in regJson. A reply with CodeID 1000 and
 * ReturnCode 1 saves the user fields to AppPreferences and sets session cookies for HOST. The
 * activity then returns RESULT_OK with a hasRegister extra and finishes. Any other outcome,
 * whether unparsable text, a missing key or a server rejection, becomes an exception whose message
 * is shown in a toast.
 */
package com.ralvedor.webapp.jewsale;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import org.json.JSONObject;

class LoginResultHandler extends Handler {
    final LoginActivity loginActivity;

    LoginResultHandler(LoginActivity activity) {
        this.loginActivity = activity;
    }

    public void handleMessage(Message message) {
        // The progress dialog is dismissed only in remember mode, and only if it is still visible.
        if(loginActivity.rememberLogin && loginActivity.progressDialog.isShowing()) {
            loginActivity.progressDialog.dismiss();
        }

        try {
            JSONObject json;
            try {
                json = new JSONObject(loginActivity.regJson);
            } catch (Exception e) {
                // The raw response is appended in brackets, so the toast shows exactly what the
                // server returned.
                throw new Exception("访问异常:" + e.getMessage() + "[" + loginActivity.regJson + "]");
            }

            if (json == null) {
                return;
            } else {
                // getInt throws if either key is absent, and that lands in the same catch as a
                // rejected login.
                if (json.getInt("CodeID") == 1000 && json.getInt("ReturnCode") == 1) {
                    AppPreferences.guideRead = true;
                    AppPreferences.userId = json.getInt("ID");
                    AppPreferences.accountId = json.getString("LoginName");
                    AppPreferences.token = json.getString("ToKen");
                    AppPreferences.sessionId = json.getString("SID");
                    AppPreferences.saveSession(loginActivity);
                    // The cookies are set after saveSession from the just-stored values, so
                    // cookies and preferences carry the same session, token and ID.
                    loginActivity.cookieManager.setCookie(AppUtils.HOST, "ASP.NET_SessionId=" + AppPreferences.sessionId);
                    loginActivity.cookieManager.setCookie(AppUtils.HOST, "APP=1");
                    loginActivity.cookieManager.setCookie(AppUtils.HOST, "Token=" + AppPreferences.token);
                    loginActivity.cookieManager.setCookie(AppUtils.HOST, "ID=" + AppPreferences.userId);
                    CookieSyncManager.getInstance().sync();
                    Intent intent = new Intent();
                    intent.putExtra("hasRegister", loginActivity.registered);
                    loginActivity.setResult(Activity.RESULT_OK, intent);
                    loginActivity.finish();
                    return;
                }

                // The server's Message text becomes the toast shown to the user.
                throw new Exception(json.getString("Message"));
            }
        } catch (Exception e) {
            if (!loginActivity.rememberLogin) {
                loginActivity.initViews();
            }

            Toast.makeText(loginActivity, e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Being in finally, the button is re-enabled after both success and failure, but only
            // in remember mode.
            if(loginActivity.rememberLogin) {
                loginActivity.loginButton.setEnabled(true);
            }

        }

    }
}
