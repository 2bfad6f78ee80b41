package com.ralvedor.webapp.jewsale;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

class PushNotificationClickHandler extends UmengNotificationClickHandler {
    final MainApplication application;

    PushNotificationClickHandler(MainApplication app) {
        this.application = app;
    }

    /**
     * A custom action only shows the message's custom text. It opens no screen.
     */
    public void dealWithCustomAction(Context context, UMessage message) {
        Toast.makeText(context, message.custom, Toast.LENGTH_LONG).show();
    }
}
