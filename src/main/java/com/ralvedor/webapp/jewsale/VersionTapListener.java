/*
 * Counts toolbar taps in the activity's clickCount and, from the tenth tap on, makes the version
 * view visible.
 */
package com.ralvedor.webapp.jewsale;

import android.view.View;

class VersionTapListener implements View.OnClickListener {
    final SettingActivity activity;
    VersionTapListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Ten taps reveal the hidden version text
        this.activity.clickCount++;
        // The count is never reset, so every tap after the tenth sets VISIBLE again with no
        // further effect.
        if (this.activity.clickCount >= 10) {
            this.activity.versionView.setVisibility(View.VISIBLE);
        }
    }
}
