/*
 * Opens the registration screen with request code 1; the outcome returns to LoginActivity's
 * onActivityResult, not to this listener.
 */
package com.ralvedor.webapp.jewsale;

import android.content.Intent;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    RegisterClickListener(LoginActivity loginActivity) {
        activity=loginActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent=new Intent(activity,RegisterActivity.class);
        activity.startActivityForResult(intent,1);
    }
}
