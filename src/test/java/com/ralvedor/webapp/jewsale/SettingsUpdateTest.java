/*
 * Covers SettingActivity's push switch, image-cache clearing, hidden registration-id display and
 * back arrow, and the update flow MainActivity runs when the shop server reports a newer version.
 * The rule makes the server report "1.1" as newest, which triggers the new-version dialog. Dialog
 * button handlers are queued on the main looper, so each click is followed by idle() before its
 * effects are checked, and network work is awaited with ShopServerRule.waitFor.
 */
package com.ralvedor.webapp.jewsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsUpdateTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule("1.1");

    private static void idle() {
        // Runs everything queued on the main looper, such as dialog click callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A page's ShowSetting call on the home tab; returns the intent that opens SettingActivity. */
    static Intent showSetting(MainActivity main) {
        ((WebPageFragment) shadowOf(main.homeFragment.webView).getJavascriptInterface("appWebFragment")).ShowSetting();
        // The page's "appWebFragment" bridge on the home tab's web view is called directly, as
        // page script would call it, and the intent that MainActivity started is returned.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void settingsSavePushSwitchClearCacheShowRegistrationIdAndClose() throws Exception {
        MainActivity main = LoginTest.loggedInMain(shop);
        Intent openSettings = showSetting(main);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, openSettings).setup().get();

        // The switch starts checked, and one click turns the flag off and saves it.
        assertTrue(settings.toggleSwitch.isChecked());
        settings.toggleSwitch.performClick();
        assertFalse(AppPreferences.pushEnabled);
        Context app = RuntimeEnvironment.getApplication();
        // The default passed to getBoolean is true, so false proves the switch wrote the
        // preference.
        assertFalse(app.getSharedPreferences("SP_JewWebSale", Context.MODE_PRIVATE).getBoolean("PushSwitch", true));

        // An empty file under the cache's img folder is the image the clear action should remove.
        File cached = new File(app.getCacheDir(), "img/1.jpg");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        // The file's modification time is set one minute in the past before clearing.
        cached.setLastModified(System.currentTimeMillis() - 60000);
        settings.findViewById(R.id.setting_clear_cache).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否清除图片缓存?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(cached.exists());
        settings.findViewById(R.id.setting_clear_cache).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(cached.exists());
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());

        Toolbar toolbar = settings.findViewById(R.id.toolbar);
        // Nine toolbar taps leave the version view hidden, and the tenth shows it.
        for (int i = 0; i < 9; i++) {
            toolbar.performClick();
        }
        assertEquals(View.GONE, settings.versionView.getVisibility());
        toolbar.performClick();
        assertEquals(View.VISIBLE, settings.versionView.getVisibility());
        // The view then shows the push agent's registration id.
        assertEquals(com.umeng.message.PushAgent.getInstance(app).getRegistrationId(), settings.versionView.getText().toString());

        // The back arrow finishes the settings screen.
        RegisterTest.navigationButton(toolbar).performClick();
        assertTrue(settings.isFinishing());
    }

    /** Waits for MainActivity's version check to show the new-version dialog. */
    private AlertDialog versionDialog() throws InterruptedException {
        // A fresh MainActivity checks the version over the network, so the dialog appears only
        // after waiting.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShopServerRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newVersionDownloadsResetsGuideAndOpensInstaller() throws Exception {
        // External storage is reported as mounted so the download can be written to the app's
        // external files folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AlertDialog dialog = versionDialog();
        assertEquals("版本 1.1 已发布", shadowOf(dialog).getMessage().toString());
        assertEquals("新版本:1.1", shadowOf(dialog).getTitle().toString());
        // Set to true so the check below shows the update flow writes false.
        AppPreferences.guideRead = true;

        // Accepting starts the download; idle() lets the click handler show the progress dialog,
        // which is taken right after.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // peekNextStartedActivity leaves the intent queued until the install ACTION_VIEW intent
        // arrives, and getNextStartedActivity then takes it.
        ShopServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(app).peekNextStartedActivity().getAction()));
        Intent install = shadowOf(app).getNextStartedActivity();
        File apk = new File(app.getExternalFilesDir(""), "update.apk");
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file://" + apk, install.getDataString());
        // The file holds 64 × 1024 = 65536 bytes, and the progress maximum is set to the same
        // count.
        assertEquals(64 * 1024, apk.length());
        assertEquals(64 * 1024, progress.getMax());
        assertFalse(progress.isShowing());
        // The default passed to getBoolean is true, so false proves the update reset the guide
        // flag.
        assertFalse(app.getSharedPreferences("SP_JewWebSale", Context.MODE_PRIVATE).getBoolean("GuideReaded", true));
    }

    @Test
    public void laterClosesTheDialog() throws Exception {
        AlertDialog dialog = versionDialog();
        // The negative button only closes the dialog; no progress dialog follows.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }
}
