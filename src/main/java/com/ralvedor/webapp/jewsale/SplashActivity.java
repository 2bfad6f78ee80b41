/*
 * Shows a splash for 2300 ms, after which SplashToMainRunnable opens the main screen.
 */
package com.ralvedor.webapp.jewsale;

import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends android.support.v7.app.AppCompatActivity {
    private static int delayMillis = 2300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.splash_enter, R.anim.splash_exit);
        // The Handler binds to the main looper because onCreate runs on the main thread, so the
        // runnable also runs there.
        new Handler().postDelayed(new SplashToMainRunnable(this), delayMillis);
    }
}
