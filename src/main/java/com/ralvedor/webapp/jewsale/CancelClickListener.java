/*
 * Click listener that closes its RegisterActivity by calling finish on it, whatever view was
 * tapped.
 */
package com.ralvedor.webapp.jewsale;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final RegisterActivity registerActivity;

    CancelClickListener(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    public void onClick(View view) {
        registerActivity.finish();
    }
}
