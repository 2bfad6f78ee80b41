/*
 * Click listener for RegisterActivity's captcha image. The task and its imageLoader field live on
 * the activity, and every load gets the activity's cookieHolder.
 */
package com.ralvedor.webapp.jewsale;

import android.view.View;

import com.ralvedor.update.ImageLoadTask;

class RegisterCaptchaClickListener implements View.OnClickListener {
    final RegisterActivity registerActivity;

    RegisterCaptchaClickListener(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    /**
     * Each click builds a new ImageLoadTask that loads REG_URL into captchaImage. The previous
     * task in imageLoader is replaced, not cancelled.
     */
    public void onClick(View view) {
        registerActivity.imageLoader = new ImageLoadTask(registerActivity.captchaImage, registerActivity.cookieHolder);
        registerActivity.imageLoader.execute(new String[]{AppUtils.REG_URL});
    }
}
