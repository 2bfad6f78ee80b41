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
    CookieHolder httpClient;
    EditText nickNameEdit;
    EditText phoneEdit;
    EditText captchaEdit;
    EditText smsCodeEdit;
    EditText passwordEdit;
    TextView sendCodeView;
    Button submitButton;
    ProgressDialog progressDialog;
    String responseJson;
    ImageLoadTask shareHelper;
    ImageView captchaImage;
    private Toolbar toolbar;
    private TextView loginLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968604);
        this.httpClient = new CookieHolder(null);
        this.toolbar = (Toolbar) findViewById(2131493002);
        this.passwordEdit = (EditText) findViewById(2131493005);
        this.nickNameEdit = (EditText) findViewById(2131493004);
        this.phoneEdit = (EditText) findViewById(2131493003);
        this.loginLink = (TextView) findViewById(2131493010);
        this.loginLink.setOnClickListener(new AgreementClickListener(this));
        this.captchaEdit = (EditText) findViewById(2131492975);
        this.captchaImage = (ImageView) findViewById(2131492976);
        this.captchaImage.setImageDrawable(null);
        this.captchaImage.setOnClickListener(new SendCodeClickListener(this));
        this.captchaImage.callOnClick();
        this.smsCodeEdit = (EditText) findViewById(2131493008);
        this.sendCodeView = (TextView) findViewById(2131493009);
        this.sendCodeView.setOnClickListener(this.sendCodeListener);
        this.submitButton = (Button) findViewById(2131493011);
        this.submitButton.setOnClickListener(this.submitListener);
        this.toolbar.setTitle("注册" + getString(2131099669));
        this.toolbar.setNavigationIcon(2130837584);
        this.toolbar.setNavigationOnClickListener(new CancelClickListener(this));
    }

    View.OnClickListener sendCodeListener = new RegisterClickListener2(this);

    CountDownTimer smsTimer = new VerifyCodeCountDown(this, 90000L, 1000L);

    Handler smsHandler = new SmsSendHandler(this);

    View.OnClickListener submitListener = new SubmitClickListener(this);

    Handler registerHandler = new RegisterResultHandler(this);
}
