/*
 * Drives the registration screen end to end against the local shop server started by
 * ShopServerRule, from the login screen's register link through captcha, SMS code, submit and the
 * login screen's final result. openRegister() reaches RegisterActivity through LoginActivity and
 * keeps both the login activity and its launch intent in fields, so a test can later return the
 * register result to that same login screen. Values the server printed, such as the captcha answer
 * and the SMS code, are read back through the rule's printed() and printedLines() helpers.
 */
package com.ralvedor.webapp.jewsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Typed into the phone field and later expected as AppPreferences.accountId once the login
     * screen has accepted the registration result.
     */
    private static final String PHONE = "13800138000";

    /**
     * The rule is given "1.0" as the newest version the server reports.
     */
    @Rule
    public ShopServerRule shop = new ShopServerRule("1.0");

    /**
     * Kept so the success test can hand the register result back to this same login activity, and
     * so the link test can still click its forgot-password link.
     */
    private LoginActivity login;
    /**
     * The exact intent that started RegisterActivity; receiveResult() needs it to match the result
     * to the request.
     */
    private Intent openRegister;

    /** Opens RegisterActivity from the login screen's register link and waits for its captcha. */
    private RegisterActivity openRegister() throws InterruptedException {
        // Each call builds a new login screen, so login and openRegister always refer to the
        // current test's screens.
        login = LoginTest.openLoginForm(shop);
        login.findViewById(R.id.txtRegister).performClick();
        openRegister = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, openRegister).setup().get();
        // The captcha fetch runs off the main thread, so the wait polls until the image is set and
        // the server has printed two "captcha " lines; the wrong-captcha test counts a third line
        // from this baseline.
        ShopServerRule.waitFor(() -> register.captchaImage.getDrawable() != null && shop.printedLines("captcha ").size() == 2);
        return register;
    }

    /** The toolbar's navigation (back arrow) button. */
    static View navigationButton(Toolbar toolbar) {
        // Returns the toolbar's first ImageButton child, or null if it has none; the other test
        // classes reuse it to press the back arrow.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void registerWithSmsCodeThenLogsIn() throws Exception {
        RegisterActivity register = openRegister();
        Toolbar toolbar = register.findViewById(R.id.toolbar);
        // The toolbar title is a fixed prefix followed by the app name resource.
        assertEquals("注册" + register.getString(R.string.appName), toolbar.getTitle().toString());

        register.phoneEdit.setText(PHONE);
        // The captcha answer is the last "captcha " line the server printed.
        register.captchaEdit.setText(shop.printed("captcha "));
        register.sendCodeView.performClick();
        // The send-code view stops being clickable as soon as it is clicked, before any answer
        // arrives.
        assertFalse(register.sendCodeView.isClickable());
        // Waits until the server has printed an "sms " line and the progress dialog is closed, so
        // the toast below is the answer's toast.
        ShopServerRule.waitFor(() -> shop.printed("sms ") != null && !register.progressDialog.isShowing());
        assertEquals("短信验证码已发送至该手机号,请等待接收.", ShadowToast.getTextOfLatestToast());
        // One second of simulated time is enough for the countdown label to show its seconds
        // suffix while clicks stay blocked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(register.sendCodeView.getText().toString().endsWith("秒后重新获取"));
        assertFalse(register.sendCodeView.isClickable());
        // Ninety more seconds finish the countdown, so it lasts less than 91 s in all, and the
        // label and clickability come back.
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
        assertEquals("获取验证码", register.sendCodeView.getText().toString());
        assertTrue(register.sendCodeView.isClickable());

        register.nickNameEdit.setText("Bob");
        register.passwordEdit.setText("pass1234");
        // The SMS code is the second space-separated field of the last "sms " line.
        register.smsCodeEdit.setText(shop.printed("sms ").split(" ")[1]);
        register.submitButton.performClick();
        // The register screen finishes with RESULT_OK once the server accepts the data.
        ShopServerRule.waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

        // The register result is passed to the login screen with its launch intent; the login
        // screen then finishes with RESULT_OK and stores PHONE as the account id.
        shadowOf(login).receiveResult(openRegister, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        ShopServerRule.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(PHONE, AppPreferences.accountId);
    }

    @Test
    public void emptyFieldsAndRefusalsShowMessages() throws Exception {
        RegisterActivity register = openRegister();
        // Messages in the order the fields are checked; each submit reports only the first empty
        // field.
        String[] messages = {"手机号不可为空", "昵称不可为空", "密码不可为空", "短信验证码不可为空"};
        android.widget.EditText[] fields = {register.phoneEdit, register.nickNameEdit, register.passwordEdit, register.smsCodeEdit};
        for (int i = 0; i < fields.length; i++) {
            register.submitButton.performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            // The progress dialog stays null, so these checks run before any request is sent.
            assertNull(register.progressDialog);
            // The phone field gets PHONE and the others get "123456", so each pass leaves the next
            // field as the first empty one.
            fields[i].setText(i == 0 ? PHONE : "123456");
        }

        register.captchaEdit.setText("00000");
        register.sendCodeView.performClick();
        // A wrong captcha makes the server print a third "captcha " line, and the send-code view
        // becomes clickable again.
        ShopServerRule.waitFor(() -> shop.printedLines("captcha ").size() == 3 && register.sendCodeView.isClickable());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // No "sms " line was printed, so no code was sent.
        assertNull(shop.printed("sms "));

        // All fields are filled, but the SMS code was never sent, so the server refuses it and the
        // submit button is enabled again.
        register.submitButton.performClick();
        ShopServerRule.waitFor(() -> register.submitButton.isEnabled());
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());

        // The back arrow closes the screen with RESULT_CANCELED.
        navigationButton(register.findViewById(R.id.toolbar)).performClick();
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(register).getResultCode());
    }

    @Test
    public void agreementAndForgotPasswordLinksOpenTheirPages() throws Exception {
        RegisterActivity register = openRegister();
        register.findViewById(R.id.reg_agreement).performClick();
        Intent agreement = shadowOf(register).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, agreement).setup().get();
        assertEquals(AppUtils.AGREEMENT_URL, shadowOf(page.webView).getLastLoadedUrl());

        // The login screen from openRegister() is still around, so its forgot-password link can be
        // clicked here.
        login.findViewById(R.id.txtForgot).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();
        page = Robolectric.buildActivity(WebActivity.class, forgot).setup().get();
        assertEquals(AppUtils.FORGET_PASSWORD_URL, shadowOf(page.webView).getLastLoadedUrl());
    }
}
