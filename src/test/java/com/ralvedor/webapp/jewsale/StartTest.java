/*
 * Follows the launch chain by hand: the package's launcher intent opens SplashActivity, which
 * starts MainActivity after its delay, which starts LoginActivity, which starts GuideActivity.
 * Each step builds the next activity from the intent the previous one started, so the order of the
 * calls is the order of the chain.
 */
package com.ralvedor.webapp.jewsale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Launcher: splash, after 2.3 s main, which opens login, which opens the unread guide. */
    @Test
    public void launcherOpensSplashThenMainLoginAndGuide() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the package manager, so the test checks the manifest's
        // launcher entry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Nothing has been started before the delay runs.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // 2300 ms of main-looper time lets the splash delay run, so MainActivity has been started.
        ShadowLooper.idleMainLooper(2300, TimeUnit.MILLISECONDS);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        Activity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // MainActivity starts the login screen while it is being set up.
        Intent login = shadowOf(mainActivity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Activity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // LoginActivity starts the guide while it is being set up.
        Intent guide = shadowOf(loginActivity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
    }
}
