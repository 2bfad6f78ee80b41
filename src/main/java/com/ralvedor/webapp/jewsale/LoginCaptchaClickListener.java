/*
 * On click, builds a new ImageLoadTask that loads VALIDATE_URL into the login avatarImage with the
 * activity's cookieHolder, and stores it over the previous one.
 */
package com.ralvedor.webapp.jewsale;

import android.view.View;

import com.ralvedor.update.ImageLoadTask;

class LoginCaptchaClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginCaptchaClickListener(LoginActivity loginActivity) {
        activity=loginActivity;
    }

    @Override
    public void onClick(View view) {
        activity.imageLoader=new ImageLoadTask(activity.avatarImage,activity.cookieHolder);
        activity.imageLoader.execute(new String[]{AppUtils.VALIDATE_URL});
    }
}
