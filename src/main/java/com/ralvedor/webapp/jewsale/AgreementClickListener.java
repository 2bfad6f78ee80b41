/*
 * Click listener tied to a RegisterActivity that, on any click, opens the agreement web page in
 * WebActivity with that activity as the launching context.
 */
package com.ralvedor.webapp.jewsale;

import android.view.View;

class AgreementClickListener implements View.OnClickListener {
    final RegisterActivity registerActivity;

    AgreementClickListener(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    public void onClick(View view) {
        // Opens AGREEMENT_URL in WebActivity as PT_Other.
        WebActivity.newInstance(registerActivity, AppUtils.AGREEMENT_URL, 1, null, PageType.PT_Other);
    }
}
