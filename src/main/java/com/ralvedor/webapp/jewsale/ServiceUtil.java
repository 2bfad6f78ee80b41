/*
 * Reports whether any entry in ActivityManager's running-services list, fetched with no count
 * limit, has a component class name equal to className.
 */
package com.ralvedor.webapp.jewsale;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtil {

	/**
	 * 判断某个服务是否正在运行
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(Integer.MAX_VALUE)) {
			// Comparison is exact, with no package matching. A null className throws here.
			if (className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
