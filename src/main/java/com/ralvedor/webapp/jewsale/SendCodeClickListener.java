package com.ralvedor.webapp.jewsale;

import android.view.View;

import com.ralvedor.update.ImageLoadTask;

class SendCodeClickListener implements View.OnClickListener {
    final RegisterActivity registerActivity;

    SendCodeClickListener(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    /**
     * Each click builds a new ImageLoadTask that loads REG_URL into captchaImage. The previous
     * task in shareHelper is replaced, not cancelled.
     */
    public void onClick(View view) {
        registerActivity.shareHelper = new ImageLoadTask(registerActivity.captchaImage, registerActivity.httpClient);
        registerActivity.shareHelper.execute(new String[]{AppUtils.REG_URL});
    }
}
