/*
 * Settings screen that binds the push switch to AppPreferences.pushEnabled, offers a cache clear
 * behind a confirmation, and puts AppPreferences.sessionId into the version view. Listeners in
 * this package read toggleSwitch, versionView and clickCount directly, and VersionTapListener
 * counts toolbar taps in clickCount.
 */
package com.ralvedor.webapp.jewsale;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Switch;
import android.widget.TextView;

public class SettingActivity extends android.support.v7.app.AppCompatActivity {

    private Toolbar toolbar;
    Switch toggleSwitch;
    private TextView clearCacheView;
    TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_grey600_24dp);
        this.toolbar.setNavigationOnClickListener(new SettingBackClickListener(this));
        this.toggleSwitch = (Switch) findViewById(R.id.setting_push_switch);
        // The switch starts from the stored preference, and SwitchToggleListener writes each
        // change back on click.
        this.toggleSwitch.setChecked(AppPreferences.pushEnabled);
        this.toggleSwitch.setOnClickListener(new SwitchToggleListener(this));
        this.clearCacheView = (TextView) findViewById(R.id.setting_clear_cache);
        this.clearCacheView.setOnClickListener(new ClearCacheClickListener(this));
        this.versionView = (TextView) findViewById(R.id.setting_version);
        // versionView displays AppPreferences.sessionId as its text. VersionTapListener is what
        // sets it visible.
        this.versionView.setText(AppPreferences.sessionId);
        this.toolbar.setOnClickListener(new VersionTapListener(this));
    }
    // Number of taps on the toolbar, see VersionTapListener
    int clickCount = 0;
}
