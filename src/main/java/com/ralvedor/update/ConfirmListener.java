/*
 * Handles the update dialog's positive button: it dismisses the prompt, then starts the download
 * and its progress dialog through owner.startDownload.
 */
package com.ralvedor.update;

import android.content.DialogInterface;

class ConfirmListener implements DialogInterface.OnClickListener {
	final AppUpdater owner;

	ConfirmListener(AppUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.startDownload();
	}

}
