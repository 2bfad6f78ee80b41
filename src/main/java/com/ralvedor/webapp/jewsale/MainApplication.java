/*
 * Sets up the push SDK once per process. It gets the PushAgent, turns on debug mode and registers
 * PushMessageHandler and PushNotificationClickHandler, both built with the application.
 * MainActivity.initPush later turns debug mode off on the PushAgent it obtains.
 */
package com.ralvedor.webapp.jewsale;

import android.app.Application;

import com.umeng.message.PushAgent;

public class MainApplication extends Application {
	private static final String TAG = MainApplication.class.getName();
	//PushAgent对象
	private PushAgent pushAgent;

	@Override
	public void onCreate() {
		super.onCreate();
		
		//友盟Push
		pushAgent = PushAgent.getInstance(this);
		//设为调试模式
		pushAgent.setDebugMode(true);
		
		//消息推送处理
		PushMessageHandler messageHandler= new PushMessageHandler(this);
		pushAgent.setMessageHandler(messageHandler);
		
		//消息点击处理
		PushNotificationClickHandler clickHandler=new PushNotificationClickHandler(this);
		pushAgent.setNotificationClickHandler(clickHandler);
	}

}
