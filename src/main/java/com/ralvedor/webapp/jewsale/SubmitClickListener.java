/*
 * Checks the register form, shows a spinner that cannot be cancelled and starts
 * RegisterRequestTask on a new thread. The checks run in a fixed order and stop at the first empty
 * field, each with its own toast.
 */
package com.ralvedor.webapp.jewsale;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

class SubmitClickListener implements View.OnClickListener {
    final RegisterActivity activity;
    SubmitClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The checks compare the untrimmed text with "", so a field holding only spaces passes
        // here but is sent as an empty string after RegisterRequestTask trims it.
        if (this.activity.phoneEdit.getText().toString().equals("")) {
            Toast.makeText(this.activity, "手机号不可为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.activity.nickNameEdit.getText().toString().equals("")) {
            Toast.makeText(this.activity, "昵称不可为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.activity.passwordEdit.getText().toString().equals("")) {
            Toast.makeText(this.activity, "密码不可为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (this.activity.smsCodeEdit.getText().toString().equals("")) {
            Toast.makeText(this.activity, "短信验证码不可为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabling the button blocks a second submit until RegisterResultHandler re-enables it in
        // its finally block.
        this.activity.submitButton.setEnabled(false);
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.activity.progressDialog.setMessage("注册中,请稍候...");
        this.activity.progressDialog.setIndeterminate(true);
        // The dialog cannot be cancelled, so it stays until the result handler dismisses it when
        // the reply arrives.
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.show();
        new Thread(new RegisterRequestTask(this.activity)).start();
    }
}
