/*
 * Stand-in for the push SDK's log class (the SDK is served by no registry).
 * d() writes only in debug mode (PushAgent.setDebugMode); e() always writes.
 */
package com.umeng.a.a;

import android.util.Log;

public class a {
	public static boolean debug;

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
