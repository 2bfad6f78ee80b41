/*
 * Submit handler for the login screen. When rememberLogin is set, it disables the button, copies
 * the trimmed account, password and captcha into AppPreferences and shows progress. login is
 * called in every case.
 */
package com.ralvedor.webapp.jewsale;

import android.view.View;

class LoginSubmitListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSubmitListener(LoginActivity loginActivity) {
        activity=loginActivity;
    }

    @Override
    public void onClick(View view) {
        if(activity.rememberLogin){
            activity.loginButton.setEnabled(false);
            AppPreferences.loginName=activity.accountInput.getText().toString().trim();
            AppPreferences.loginPassword=activity.passwordInput.getText().toString().trim();
            AppPreferences.loginCode=activity.captchaInput.getText().toString().trim();
            activity.progressDialog.show();
        }
        activity.login();
    }
}
