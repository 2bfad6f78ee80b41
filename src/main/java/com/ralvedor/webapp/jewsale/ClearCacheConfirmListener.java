/*
 * Handles the positive button of the clear-cache prompt: it dismisses the dialog, calls
 * AppUtils.clearCache and then shows a short toast.
 */
package com.ralvedor.webapp.jewsale;

import android.content.DialogInterface;
import android.widget.Toast;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final ClearCacheClickListener parent;
    ClearCacheConfirmListener(ClearCacheClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppUtils.clearCache();
        // The toast needs a Context, which is taken from the settings activity held by the parent
        // listener.
        Toast.makeText(this.parent.activity, "清除完成", Toast.LENGTH_SHORT).show();
    }
}
