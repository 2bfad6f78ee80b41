/*
 * Handles the negative button of the clear-cache prompt by only dismissing the dialog, so the
 * cache is left untouched.
 */
package com.ralvedor.webapp.jewsale;

import android.content.DialogInterface;

class ClearCacheCancelListener implements DialogInterface.OnClickListener {
    final ClearCacheClickListener parent;
    ClearCacheCancelListener(ClearCacheClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
