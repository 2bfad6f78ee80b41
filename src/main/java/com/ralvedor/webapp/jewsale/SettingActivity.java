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
        setContentView(2130968605);
        this.toolbar = (Toolbar) findViewById(2131493002);
        this.toolbar.setNavigationIcon(2130837584);
        this.toolbar.setNavigationOnClickListener(new SettingBackClickListener(this));
        this.toggleSwitch = (Switch) findViewById(2131493013);
        this.toggleSwitch.setChecked(AppPreferences.pushEnabled);
        this.toggleSwitch.setOnClickListener(new SwitchToggleListener(this));
        this.clearCacheView = (TextView) findViewById(2131493014);
        this.clearCacheView.setOnClickListener(new ClearCacheClickListener(this));
        this.versionView = (TextView) findViewById(2131493015);
        this.versionView.setText(AppPreferences.sessionId);
        this.toolbar.setOnClickListener(new VersionTapListener(this));
    }
    // Number of taps on the toolbar, see VersionTapListener
    int clickCount = 0;
}
