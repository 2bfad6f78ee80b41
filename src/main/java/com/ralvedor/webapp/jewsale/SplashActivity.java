package com.ralvedor.webapp.jewsale;

import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends android.support.v7.app.AppCompatActivity {
    private static int delayMillis = 2300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(2131034129, 2131034128);
        new Handler().postDelayed(new SplashToMainRunnable(this), delayMillis);
    }
}
