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

import com.umeng.common.message.Log;
import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
	private static final String TAG = UmengMessageHandler.class.getName();

	public void dealWithCustomMessage(Context context, UMessage message) {
		Log.d(TAG, "custom message " + message.custom);
	}

	public Notification getNotification(Context context, UMessage message) {
		return new NotificationCompat.Builder(context)
				.setSmallIcon(getSmallIconId(context, message))
				.setLargeIcon(getLargeIcon(context, message))
				.setContentTitle(message.title)
				.setContentText(message.text)
				.setTicker(message.ticker)
				.setAutoCancel(true)
				.build();
	}

	public int getSmallIconId(Context context, UMessage message) {
		return context.getApplicationInfo().icon;
	}

	public Bitmap getLargeIcon(Context context, UMessage message) {
		return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, message));
	}
}
