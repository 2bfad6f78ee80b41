/*
 * Closes the settings screen when the toolbar's navigation arrow is tapped.
 */
package com.ralvedor.webapp.jewsale;

import android.view.View;

class SettingBackClickListener implements View.OnClickListener {
    final SettingActivity activity;
    SettingBackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
