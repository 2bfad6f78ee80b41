/*
 * Stand-in for the push SDK's message service (the SDK is served by no registry). A message
 * arrives as an intent with its JSON in "body" (see UMessage); while the agent is enabled,
 * onMessage(context, intent) hands it to the agent's message handler. A notification it posts
 * opens through this service again, which hands it to the click handler.
 */
package com.umeng.message;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.umeng.common.message.Log;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UmengBaseIntentService extends Service {
	private static final String TAG = UmengBaseIntentService.class.getName();
	static final String CLICK_ACTION = "com.umeng.message.CLICK";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushAgent agent = PushAgent.getInstance(this);
		if (CLICK_ACTION.equals(intent.getAction())) {
			try {
				agent.notificationClickHandler.handleMessage(this, new UMessage(new JSONObject(intent.getStringExtra("body"))));
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());
			}
		} else if (agent.isEnabled()) {
			onMessage(this, intent);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	protected void onMessage(Context context, Intent intent) {
		try {
			String body = intent.getStringExtra("body");
			UMessage message = new UMessage(new JSONObject(body));
			UmengMessageHandler handler = PushAgent.getInstance(context).messageHandler;
			if ("custom".equals(message.display_type)) {
				handler.dealWithCustomMessage(context, message);
				return;
			}
			Notification notification = handler.getNotification(context, message);
			int id = message.msg_id.hashCode();
			Intent click = new Intent(context, getClass()).setAction(CLICK_ACTION).putExtra("body", body);
			notification.contentIntent = PendingIntent.getService(context, id, click,
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
		}
	}
}
