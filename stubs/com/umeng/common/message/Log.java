/*
 * Stand-in for the push SDK's log class (the SDK is served by no registry).
 * d() writes only in debug mode (PushAgent.setDebugMode); e() always writes.
 */
package com.umeng.common.message;

public class Log {
	public static boolean debug;

	public static void d(String tag, String msg) {
		if (debug) {
			android.util.Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
