/*
 * Hosts the registration form and wires its views to helper listeners and handlers that read and
 * write this activity's package-private fields. Opening the screen requests a captcha by clicking
 * the captcha image from code. Sending the SMS code and submitting the form each run a background
 * task that stores the server reply in responseJson and then signals smsHandler or
 * registerHandler, which read that field back on the main thread. progressDialog is created by a
 * listener before each request and dismissed by the matching handler.
 */
package com.ralvedor.webapp.jewsale;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvedor.update.CookieHolder;
import com.ralvedor.update.ImageLoadTask;

public class RegisterActivity extends android.support.v7.app.AppCompatActivity {
    CookieHolder cookieHolder;
    EditText nickNameEdit;
    EditText phoneEdit;
    EditText captchaEdit;
    EditText smsCodeEdit;
    EditText passwordEdit;
    TextView sendCodeView;
    Button submitButton;
    ProgressDialog progressDialog;
    String responseJson;
    ImageLoadTask imageLoader;
    ImageView captchaImage;
    private Toolbar toolbar;
    private TextView agreementLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The same holder is passed to both the SMS request and the register request.
        this.cookieHolder = new CookieHolder(null);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.passwordEdit = (EditText) findViewById(R.id.reg_password);
        this.nickNameEdit = (EditText) findViewById(R.id.reg_nickname);
        this.phoneEdit = (EditText) findViewById(R.id.reg_phone);
        this.agreementLink = (TextView) findViewById(R.id.reg_agreement);
        this.agreementLink.setOnClickListener(new AgreementClickListener(this));
        this.captchaEdit = (EditText) findViewById(R.id.reg_captcha);
        this.captchaImage = (ImageView) findViewById(R.id.reg_captcha_image);
        this.captchaImage.setImageDrawable(null);
        this.captchaImage.setOnClickListener(new RegisterCaptchaClickListener(this));
        // Fires the captcha listener straight away, so a captcha is requested as soon as the form
        // opens.
        this.captchaImage.callOnClick();
        this.smsCodeEdit = (EditText) findViewById(R.id.reg_sms_code);
        this.sendCodeView = (TextView) findViewById(R.id.reg_send_code);
        this.sendCodeView.setOnClickListener(this.sendCodeListener);
        this.submitButton = (Button) findViewById(R.id.reg_submit);
        this.submitButton.setOnClickListener(this.submitListener);
        this.toolbar.setTitle("注册" + getString(R.string.appName));
        this.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_grey600_24dp);
        this.toolbar.setNavigationOnClickListener(new CancelClickListener(this));
    }

    /**
     * These listeners and handlers are field initializers, so they already exist when onCreate
     * runs and attaches them to views.
     */
    View.OnClickListener sendCodeListener = new SmsCodeClickListener(this);

    /**
     * Runs for 90000 ms with a 1000 ms tick, which gives 90 one-second ticks. SmsSendHandler
     * starts it only after a successful send.
     */
    CountDownTimer smsTimer = new VerifyCodeCountDown(this, 90000L, 1000L);

    Handler smsHandler = new SmsSendHandler(this);

    View.OnClickListener submitListener = new SubmitClickListener(this);

    /**
     * Both handlers are built while the activity is constructed on the main thread, so messages
     * sent from worker threads are handled on the UI thread.
     */
    Handler registerHandler = new RegisterResultHandler(this);
}
