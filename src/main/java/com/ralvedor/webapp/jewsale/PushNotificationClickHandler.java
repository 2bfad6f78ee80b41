package com.ralvedor.webapp.jewsale;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UmengNotificationClickHandler;

class PushNotificationClickHandler extends UmengNotificationClickHandler {
    final MainApplication application;

    PushNotificationClickHandler(MainApplication app) {
        this.application = app;
    }

    /**
     * A custom action only shows the message's n text. It opens no screen.
     */
    public void dealWithCustomAction(Context context, com.umeng.message.a.a message) {
        Toast.makeText(context, message.n, Toast.LENGTH_LONG).show();
    }
}
