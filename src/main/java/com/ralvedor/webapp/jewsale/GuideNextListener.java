/*
 * Closes the guide screen only when the last page is showing; with three guide files that is
 * lastPage 2, and on other pages clicks do nothing.
 */
package com.ralvedor.webapp.jewsale;

import android.view.View;

class GuideNextListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideNextListener(GuideActivity guideActivity) {
        activity=guideActivity;
    }

    @Override
    public void onClick(View view) {
        if(activity.lastPage==activity.guideFiles.length-1){
            activity.finish();
        }
    }
}
