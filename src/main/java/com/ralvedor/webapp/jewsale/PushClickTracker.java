/*
 * Runnable posted by PushMessageHandler for each custom push message, holding the handler, message
 * and context until it runs. The handler is used only to reach the application context for UTrack.
 */
package com.ralvedor.webapp.jewsale;

import android.content.Context;
import android.widget.Toast;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

class PushClickTracker implements Runnable {
    final PushMessageHandler pushHandler;
    final UMessage message;
    final Context context;

    PushClickTracker(PushMessageHandler handler, UMessage msg, Context ctx) {
        this.pushHandler = handler;
        this.message = msg;
        this.context = ctx;
    }

    /**
     * Records the click through UTrack with the application context, then toasts the message's
     * custom text.
     */
    public void run() {
        UTrack.getInstance(this.pushHandler.application.getApplicationContext()).trackMsgClick(this.message);
        Toast.makeText(this.context, this.message.custom, Toast.LENGTH_LONG).show();
    }
}
