/*
 * Opens a yes/no confirmation dialog when the clear-cache entry is tapped. Each button gets its
 * own listener, and those listeners reach the settings activity through this object.
 */
package com.ralvedor.webapp.jewsale;

import android.support.v7.app.AlertDialog;
import android.view.View;

class ClearCacheClickListener implements View.OnClickListener {
    final SettingActivity activity;
    ClearCacheClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this.activity);
        alert.setMessage("是否清除图片缓存?").setNegativeButton("否", new ClearCacheCancelListener(this)).setPositiveButton("是", new ClearCacheConfirmListener(this)).show();
    }
}
