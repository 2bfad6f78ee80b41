/*
 * Umeng message handler registered with MainApplication. Custom messages are deferred to a
 * PushClickTracker posted on a new Handler. Notifications are built from the notify_view layout
 * when builder_id is 1, and by the superclass otherwise.
 */
package com.ralvedor.webapp.jewsale;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

class PushMessageHandler extends UmengMessageHandler {
    final MainApplication application;

    PushMessageHandler(MainApplication app) {
        this.application = app;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the tracker runs later on that thread
     * and this call needs a thread that has one.
     */
    public void dealWithCustomMessage(final Context context, final UMessage message) {
        (new Handler()).post(new PushClickTracker(this, message, context));
    }

    /**
     * Only a message whose builder_id is 1 gets the notify_view layout. Any other value uses the
     * default notification.
     */
    public Notification getNotification(Context context, UMessage message) {
        Notification notification;
        switch(message.builder_id) {
            case 1:
                NotificationCompat.Builder builder =new NotificationCompat.Builder(context);
                RemoteViews remoteViews =new RemoteViews(context.getPackageName(), R.layout.notify_view);
                remoteViews.setTextViewText(R.id.tv_title,message.title);
                remoteViews.setTextViewText(R.id.tv_content,message.text);
                // The layout reuses the handler's large-icon bitmap for its image and the
                // small-icon resource for its button view.
                remoteViews.setImageViewBitmap(R.id.notify_image, this.getLargeIcon(context, message));
                remoteViews.setImageViewResource(R.id.notify_button,this.getSmallIconId(context, message));
                // setAutoCancel makes the notification disappear once the user taps it.
                builder .setContent(remoteViews)
                        .setSmallIcon(this.getSmallIconId(context, message))
                        .setTicker(message.ticker)
                        .setAutoCancel(true);
                notification = builder.build();
                break;
            default:
                notification = super.getNotification(context, message);
        }
        return notification;
    }
}
