/*
 * CountDownTimer behind the register screen's send-code view. Each tick shows the remaining whole
 * seconds in red followed by a fixed suffix. Finishing makes the view clickable again and restores
 * its original label.
 */
package com.ralvedor.webapp.jewsale;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

class VerifyCodeCountDown extends CountDownTimer {
    final RegisterActivity registerActivity;

    VerifyCodeCountDown(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.registerActivity = activity;
    }

    public void onFinish() {
        registerActivity.sendCodeView.setClickable(true);
        registerActivity.sendCodeView.setText("获取验证码");
    }

    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,900 ms remaining displays as 59.
        String seconds = String.valueOf(millisUntilFinished / 1000L);
        SpannableStringBuilder builder = new SpannableStringBuilder(seconds);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        // The span covers only the digits, and its exclusive end keeps the suffix appended next
        // from picking up the red colour.
        builder.setSpan(span, 0, seconds.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append("秒后重新获取");
        registerActivity.sendCodeView.setText(builder);
    }
}
