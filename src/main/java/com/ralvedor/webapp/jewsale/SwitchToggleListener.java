/*
 * Copies the push switch state into AppPreferences.pushEnabled on each click and persists it
 * through saveSession.
 */
package com.ralvedor.webapp.jewsale;

import android.view.View;

class SwitchToggleListener implements View.OnClickListener {
    final SettingActivity activity;
    SwitchToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppPreferences.pushEnabled = this.activity.toggleSwitch.isChecked();
        AppPreferences.saveSession(this.activity);
    }
}
