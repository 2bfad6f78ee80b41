/*
 * Handles the update dialog's negative button by only dismissing it; no download starts and owner
 * is just stored.
 */
package com.ralvedor.update;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	final AppUpdater owner;

	CancelListener(AppUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
