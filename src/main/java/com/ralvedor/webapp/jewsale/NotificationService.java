/*
 * Service that PushIntentService starts and stops by topic; binding is unsupported and onBind
 * always throws.
 */
package com.ralvedor.webapp.jewsale;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NotificationService extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
}
