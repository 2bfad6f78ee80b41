package com.ralvedor.webapp.jewsale;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UTrack;

class PushClickTracker implements Runnable {
    final PushMessageHandler pushHandler;
    final com.umeng.message.a.a message;
    final Context context;

    PushClickTracker(PushMessageHandler handler, com.umeng.message.a.a msg, Context ctx) {
        this.pushHandler = handler;
        this.message = msg;
        this.context = ctx;
    }

    /**
     * Records the click through UTrack with the application context, then toasts the message's n
     * text.
     */
    public void run() {
        UTrack.getInstance(this.pushHandler.application.getApplicationContext()).trackMsgClick(this.message);
        Toast.makeText(this.context, this.message.n, Toast.LENGTH_LONG).show();
    }
}
