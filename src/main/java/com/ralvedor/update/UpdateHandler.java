/*
 * Runs DownloadThread's messages on the handler's thread. For what=1 it sets the dialog's maximum
 * and progress. For what=2 it closes the dialog, marks the guide unread, saves the session, clears
 * the cache and installs the APK. Other codes are ignored.
 */
package com.ralvedor.update;

import android.os.Handler;
import android.os.Message;

import com.ralvedor.webapp.jewsale.AppPreferences;
import com.ralvedor.webapp.jewsale.AppUtils;

class UpdateHandler extends Handler{
	final AppUpdater owner;

	UpdateHandler(AppUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.progressDialog.setMax(msg.arg1);
			owner.progressDialog.setProgress(msg.arg2);
			break;
		case 2:
			owner.progressDialog.dismiss();
			AppPreferences.guideRead=false;
			AppPreferences.saveSession(owner.context);
			AppUtils.clearCache();
			owner.installApk();
			break;
		}
	}

}
