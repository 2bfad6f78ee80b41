package com.ralvedor.webapp.jewsale;

import android.support.v7.a.w;
import android.view.View;

class ClearCacheClickListener implements View.OnClickListener {
    final SettingActivity activity;
    ClearCacheClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        w alert = new w(this.activity);
        alert.b("是否清除图片缓存?").b("否", new ClearCacheCancelListener(this)).a("是", new ClearCacheConfirmListener(this)).c();
    }
}
