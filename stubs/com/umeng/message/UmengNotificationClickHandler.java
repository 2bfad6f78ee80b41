/*
 * Stand-in for the push SDK's notification click handler (the SDK is served by no registry):
 * a notification whose action is custom goes to dealWithCustomAction, any other opens the app.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.common.message.Log;
import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
	private static final String TAG = UmengNotificationClickHandler.class.getName();

	void handleMessage(Context context, UMessage message) {
		// Unlike the SDK, go_url and go_activity are not handled: they too open the app.
		if ("go_custom".equals(message.after_open)) {
			dealWithCustomAction(context, message);
			return;
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void dealWithCustomAction(Context context, UMessage message) {
		Log.d(TAG, "custom action " + message.custom);
	}
}
