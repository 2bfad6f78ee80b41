/*
 * Stand-in for the push SDK's message handler (the SDK is served by no registry): a custom
 * message goes to dealWithCustomMessage, any other is shown as the notification that
 * getNotification builds.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

public class UmengMessageHandler {
	private static final String TAG = UmengMessageHandler.class.getName();

	public void dealWithCustomMessage(Context context, com.umeng.message.a.a message) {
		com.umeng.a.a.a.d(TAG, "custom message " + message.n);
	}

	public Notification getNotification(Context context, com.umeng.message.a.a message) {
		return new NotificationCompat.Builder(context)
				.setSmallIcon(getSmallIconId(context, message))
				.setLargeIcon(getLargeIcon(context, message))
				.setContentTitle(message.g)
				.setContentText(message.h)
				.setTicker(message.f)
				.setAutoCancel(true)
				.build();
	}

	public int getSmallIconId(Context context, com.umeng.message.a.a message) {
		return context.getApplicationInfo().icon;
	}

	public Bitmap getLargeIcon(Context context, com.umeng.message.a.a message) {
		return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, message));
	}
}
