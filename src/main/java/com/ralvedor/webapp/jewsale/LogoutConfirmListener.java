/*
 * Positive-button handler for the logout prompt: it closes the dialog, then asks the host activity
 * to log out, skipping that step when the fragment is detached and listener is null.
 */
package com.ralvedor.webapp.jewsale;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final ToolbarMenuListener menuListener;

    LogoutConfirmListener(ToolbarMenuListener toolbarMenuListener) {
        menuListener = toolbarMenuListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (menuListener.fragment.listener != null) {
            menuListener.fragment.listener.logout();
        }
    }
}
