/*
 * Negative-button handler for the logout prompt built by ToolbarMenuListener; it only closes the
 * dialog and leaves the session untouched.
 */
package com.ralvedor.webapp.jewsale;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final ToolbarMenuListener menuListener;

    DialogDismissListener(ToolbarMenuListener listener) {
        menuListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
