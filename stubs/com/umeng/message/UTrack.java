/*
 * Stand-in for the push SDK's click tracker (the SDK is served by no registry): the push
 * service's statistics are not rebuilt, a click is only logged.
 */
package com.umeng.message;

import android.content.Context;

public class UTrack {
	private static final String TAG = UTrack.class.getName();
	private static UTrack instance = new UTrack();

	public static UTrack getInstance(Context context) {
		return instance;
	}

	public void trackMsgClick(com.umeng.message.a.a message) {
		com.umeng.a.a.a.d(TAG, "click " + message.msgId);
	}
}
