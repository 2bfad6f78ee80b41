/*
 * Robolectric tests that drive the real login flow against ShopServerRule's server. MainActivity
 * starts LoginActivity, and the test reads the captcha the server printed, types it in, and checks
 * the session prefs in "SP_JewWebSale", the cookies and the result handed back to MainActivity.
 * The static helpers openLogin, openLoginForm, loggedInMain and submit are reused by MainTabsTest
 * and PushGuideTest. An ID of -1 read from the prefs means no login was saved.
 */
package com.ralvedor.webapp.jewsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A fresh server for each test. The no-update-dialog check depends on the "1.0" argument.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule("1.0");

    private SharedPreferences session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SP_JewWebSale", Context.MODE_PRIVATE);
    }

    /** Opens LoginActivity as MainActivity does at start. */
    static LoginActivity openLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Passes on the exact intent MainActivity started, so LoginActivity gets the same extras
        // as in the app.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Opens LoginActivity and waits for the captcha image. */
    static LoginActivity openLoginForm(ShopServerRule shop) throws InterruptedException {
        LoginActivity login = openLogin();
        // Both conditions are needed. The drawable shows the image load has finished, and the
        // printed line is the text submit must type.
        ShopServerRule.waitFor(() -> login.avatarImage.getDrawable() != null && shop.printed("captcha ") != null);
        return login;
    }

    /** Starts the app's MainActivity and logs alice in through LoginActivity, as a user does. */
    static MainActivity loggedInMain(ShopServerRule shop) throws InterruptedException {
        shop.server.addUser("alice", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent openLogin = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, openLogin).setup().get();
        ShopServerRule.waitFor(() -> login.avatarImage.getDrawable() != null && shop.printed("captcha ") != null);
        submit(login, "alice", "secret", shop.printed("captcha "));
        // isFinishing turns true only on an accepted login. The wrong-password test shows the form
        // stays open otherwise.
        ShopServerRule.waitFor(login::isFinishing);
        // Replays onActivityResult with the login's own result intent. MainActivity builds its
        // home fragment from this.
        shadowOf(main).receiveResult(openLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        // Runs work that the result handling posted to the main thread.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the first-run guide that LoginActivity opened is not followed here
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    static void submit(LoginActivity login, String name, String password, String captcha) {
        login.accountInput.setText(name);
        login.passwordInput.setText(password);
        login.captchaInput.setText(captcha);
        // The click sends the request. Callers wait on isFinishing on success or
        // loginButton.isEnabled on failure.
        login.loginButton.performClick();
    }

    @Test
    public void loginWithCaptchaSavesSessionAndShowsHome() throws Exception {
        shop.server.addUser("alice", "secret");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Intent openLogin = shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, openLogin).setup().get();
        ShopServerRule.waitFor(() -> login.avatarImage.getDrawable() != null && shop.printed("captcha ") != null);

        submit(login, "alice", "secret", shop.printed("captcha "));
        ShopServerRule.waitFor(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The token is not checked as a fixed value. The cookie check below reads it back from
        // these same prefs.
        assertEquals(1000, session().getInt("ID", -1));
        assertEquals("alice", session().getString("AccountID", ""));
        assertTrue(session().getBoolean("GuideReaded", false));
        // CookieManager must carry both Token and ID for HOST, so web pages loaded later are
        // signed in.
        String cookies = CookieManager.getInstance().getCookie(AppUtils.HOST);
        assertTrue(cookies, cookies.contains("Token=" + session().getString("Token", "?")));
        assertTrue(cookies, cookies.contains("ID=1000"));

        shadowOf(main).receiveResult(openLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        assertNotNull(main.homeFragment);
        assertSame(main.homeFragment, main.currentFragment);
        // Login also sets the push alias, keyed "alias:" plus the app name, to the account name.
        assertEquals("alice", RuntimeEnvironment.getApplication()
                .getSharedPreferences("umeng_push", Context.MODE_PRIVATE).getString("alias:" + main.getString(R.string.appName), null));
        // the stand-in's newest version is this one: no update dialog
        ShopServerRule.waitFor(() -> main.versionChecker.responseText != null);
        // Any shown AlertDialog with a non-empty title would be an update prompt, so none may
        // exist once the version response is in.
        for (android.app.Dialog dialog : ShadowAlertDialog.getShownDialogs()) {
            assertFalse(dialog instanceof android.app.AlertDialog && shadowOf((android.app.AlertDialog) dialog).getTitle().length() > 0);
        }
    }

    @Test
    public void wrongPasswordOrCaptchaShowsServerMessageAndKeepsForm() throws Exception {
        shop.server.addUser("alice", "secret");
        LoginActivity login = openLoginForm(shop);

        submit(login, "alice", "wrong", shop.printed("captcha "));
        // Re-enabling loginButton marks the end of the failed request.
        ShopServerRule.waitFor(() -> login.loginButton.isEnabled());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        // Clicking the image requests a second captcha. Submitting the first printed one, now
        // replaced, must be rejected.
        login.avatarImage.performClick();
        ShopServerRule.waitFor(() -> shop.printedLines("captcha ").size() == 2);
        submit(login, "alice", "secret", shop.printedLines("captcha ").get(0));
        ShopServerRule.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()) && login.loginButton.isEnabled());
        assertFalse(login.isFinishing());
        // The -1 default shows that neither failed attempt saved an ID.
        assertEquals(-1, session().getInt("ID", -1));
    }

    @Test
    public void autoLoginWithSavedIdAndTokenSkipsForm() throws Exception {
        shop.server.addUser("alice", "secret");
        LoginActivity first = openLoginForm(shop);
        submit(first, "alice", "secret", shop.printed("captcha "));
        ShopServerRule.waitFor(first::isFinishing);

        // The first login saved an ID and token, so this LoginActivity never inflates the form,
        // leaves accountInput null and finishes by itself.
        LoginActivity login = openLogin();
        assertEquals(null, login.accountInput);
        ShopServerRule.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // One captcha line in total shows that the auto-login fetched none.
        assertEquals(1, shop.printedLines("captcha ").size());
    }

    @Test
    public void refusedTokenBringsLoginFormBack() throws Exception {
        shop.server.addUser("alice", "secret");
        // commit writes at once, so the activity built next reads these values.
        session().edit().putBoolean("GuideReaded", true).putInt("ID", 1000).putString("Token", "stale").commit();

        LoginActivity login = openLogin();
        // accountInput appears only once the refused token makes the form show.
        ShopServerRule.waitFor(() -> login.accountInput != null);
        assertEquals("登录已失效,请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        ShopServerRule.waitFor(() -> login.avatarImage.getDrawable() != null);
    }
}
