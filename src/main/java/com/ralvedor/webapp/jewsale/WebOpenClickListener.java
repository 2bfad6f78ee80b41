/*
 * Opens the forgotten-password page in a new WebActivity with a GET load, no post data and the
 * generic page type.
 */
package com.ralvedor.webapp.jewsale;

import android.view.View;

class WebOpenClickListener implements View.OnClickListener {
    final LoginActivity activity;

    WebOpenClickListener(LoginActivity loginActivity) {
        activity=loginActivity;
    }

    @Override
    public void onClick(View view) {
        WebActivity.newInstance(activity,AppUtils.FORGET_PASSWORD_URL,1,null, PageType.PT_Other);
    }
}
