/*
 * Receives push messages in the background. It parses the body extra into a UMessage, logs its
 * fields, records a click for it and reads a topic from the JSON in its custom field. The topics
 * "appName:startService" and "appName:stopService" start or stop NotificationService, after
 * checking whether it is already running. Any other topic does nothing more. A missing body or a
 * custom field that is not JSON is caught and logged.
 */
package com.ralvedor.webapp.jewsale;

import android.content.Context;
import android.content.Intent;

import com.umeng.common.message.Log;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class PushIntentService extends UmengBaseIntentService {
	private static final String TAG = PushIntentService.class.getName();

	@Override
	protected void onMessage(final Context context, final Intent intent) {
		super.onMessage(context, intent);
		String message = null;

		try {
			// 取得消息体
			message = intent.getStringExtra("body");
			UMessage msg = new UMessage(new JSONObject(message));
			
			Log.d(TAG,"message=" + message);
			Log.d(TAG,"custom=" + msg.custom);
			Log.d(TAG,"title=" + msg.title);
			Log.d(TAG,"text=" + msg.text);
			UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);

			JSONObject data = new JSONObject(msg.custom);
			// getString throws when the key is absent, so a message without a topic goes straight
			// to the catch block.
			String topic = data.getString("topic");
			Log.d(TAG,"topic=" + topic);

			// 启动通知服务
			if (topic != null && topic.equals("appName:startService")) {
				// Starts the service only when it is not already running, so repeated start
				// messages do not start it twice.
				if (!ServiceUtil.isServiceRunning(context, NotificationService.class.getName())) {
					Intent intentService = new Intent();
					intentService.setClass(context, NotificationService.class);
					context.startService(intentService);
				}
				// Returning here skips the stop check for a start message.
				return;
			}

			// 停止通知服务
			if (topic != null && topic.equals("appName:stopService")) {
				if (ServiceUtil.isServiceRunning(context, NotificationService.class.getName())) {
					Intent intentService = new Intent();
					intentService.setClass(context, NotificationService.class);
					context.stopService(intentService);
				}
			}

		} catch (Exception e) {
			Log.e(TAG,e.getMessage());
		}
	}
}
