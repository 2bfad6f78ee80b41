/*
 * Opens MainActivity and finishes the splash, so pressing back from the main screen does not
 * return to the splash.
 */
package com.ralvedor.webapp.jewsale;

import android.content.Intent;

class SplashToMainRunnable implements Runnable {
    final SplashActivity activity;
    SplashToMainRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
