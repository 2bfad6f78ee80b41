/*
 * Stand-in for the push SDK's agent (the SDK is served by no registry). One agent per application:
 * it keeps the enabled switch, the registration id (made once) and the aliases in the
 * application's preferences, and the handlers that deliver messages.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.common.message.Log;

import java.util.UUID;

public class PushAgent {
	private static final String TAG = PushAgent.class.getName();
	private static PushAgent instance;
	private final Context context;
	private final SharedPreferences preferences;
	UmengMessageHandler messageHandler = new UmengMessageHandler();
	UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

	private PushAgent(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PushAgent(context.getApplicationContext());
		}
		return instance;
	}

	public void setDebugMode(boolean debugMode) {
		Log.debug = debugMode;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}

	/** The stand-in plays no sound, whatever the mode. */
	public void setNotificationPlaySound(int mode) {
	}

	public void onAppStart() {
		Log.d(TAG, "app start, registration id " + getRegistrationId());
	}

	public void enable() {
		preferences.edit().putBoolean("enabled", true).commit();
	}

	public void disable() {
		preferences.edit().putBoolean("enabled", false).commit();
	}

	boolean isEnabled() {
		return preferences.getBoolean("enabled", false);
	}

	/**
	 * Unlike the SDK, which gets this token from the push service, this makes a random
	 * 32-hex-digit id locally on the first call and keeps it.
	 */
	public String getRegistrationId() {
		String id = preferences.getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString("registration_id", id).commit();
		}
		return id;
	}

	/**
	 * Saved only locally, one alias per type; the SDK sends aliases to its server.
	 */
	public boolean setAlias(String alias, String type) {
		return preferences.edit().putString("alias:" + type, alias).commit();
	}

	public boolean deleteAlias(String alias, String type) {
		if (!alias.equals(preferences.getString("alias:" + type, null))) {
			return false;
		}
		return preferences.edit().remove("alias:" + type).commit();
	}
}
