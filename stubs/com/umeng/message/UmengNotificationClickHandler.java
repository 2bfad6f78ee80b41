/*
 * Stand-in for the push SDK's notification click handler (the SDK is served by no registry):
 * a notification whose action is custom goes to dealWithCustomAction, any other opens the app.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

public class UmengNotificationClickHandler {
	private static final String TAG = UmengNotificationClickHandler.class.getName();

	void handleMessage(Context context, com.umeng.message.a.a message) {
		if ("go_custom".equals(message.afterOpen)) {
			dealWithCustomAction(context, message);
			return;
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void dealWithCustomAction(Context context, com.umeng.message.a.a message) {
		com.umeng.a.a.a.d(TAG, "custom action " + message.n);
	}
}
