/*
 * Stand-in for the push SDK's click tracker (the SDK is served by no registry): the push
 * service's statistics are not rebuilt, a click is only logged.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.common.message.Log;
import com.umeng.message.entity.UMessage;

public class UTrack {
	private static final String TAG = UTrack.class.getName();
	private static UTrack instance = new UTrack();

	public static UTrack getInstance(Context context) {
		return instance;
	}

	public void trackMsgClick(UMessage message) {
		Log.d(TAG, "click " + message.msg_id);
	}
}
