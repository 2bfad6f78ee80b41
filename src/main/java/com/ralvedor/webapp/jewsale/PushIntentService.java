package com.ralvedor.webapp.jewsale;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;

import org.json.JSONObject;

public class PushIntentService extends UmengBaseIntentService {
	private static final String TAG = PushIntentService.class.getName();

	@Override
	protected void a(final Context context, final Intent intent) {
		super.a(context, intent);
		String message = null;

		try {
			// 取得消息体
			message = intent.getStringExtra("body");
			com.umeng.message.a.a msg = new com.umeng.message.a.a(new JSONObject(message));
			
			com.umeng.a.a.a.d(TAG,"message=" + message);
			com.umeng.a.a.a.d(TAG,"custom=" + msg.n);
			com.umeng.a.a.a.d(TAG,"title=" + msg.g);
			com.umeng.a.a.a.d(TAG,"text=" + msg.h);
			UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);

			JSONObject data = new JSONObject(msg.n);
			String topic = data.getString("topic");
			com.umeng.a.a.a.d(TAG,"topic=" + topic);

			// 启动通知服务
			if (topic != null && topic.equals("appName:startService")) {
				if (!ServiceUtil.isServiceRunning(context, NotificationService.class.getName())) {
					Intent intentService = new Intent();
					intentService.setClass(context, NotificationService.class);
					context.startService(intentService);
				}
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
			com.umeng.a.a.a.e(TAG,e.getMessage());
		}
	}
}
