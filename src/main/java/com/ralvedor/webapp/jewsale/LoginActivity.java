/*
 * Login screen. onCreate loads the saved session, prepares a blocking spinner and clears the
 * session cookies, then opens the guide on first run. It then shows the login form when no token
 * is saved, or logs in straight away with the stored token. The request runs in LoginRequestTask
 * on a new thread. A registration result arrives through onActivityResult and is handed to
 * resultHandler. clearSession is static so other screens can reset the account without an
 * instance.
 */
package com.ralvedor.webapp.jewsale;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvedor.update.CookieHolder;
import com.ralvedor.update.ImageLoadTask;

public class LoginActivity extends android.support.v7.app.AppCompatActivity {	
	private TextView versionLabel;
	EditText accountInput;
	EditText passwordInput;
	EditText captchaInput;
	Button loginButton;
	ImageView avatarImage;
	CookieManager cookieManager;
	CookieHolder cookieHolder;
	ProgressDialog progressDialog;
	ImageLoadTask imageLoader;
	String regJson;
	Boolean registered=false;
	Boolean rememberLogin=false;
	View.OnClickListener loginClick= new LoginSubmitListener(this);
	Handler resultHandler= new LoginResultHandler(this);
	private TextView registerLink;
	private TextView forgotLink;
	
    ///清除登录的账号,token和cookie
    public static void clearSession(Context context)
    {
    	// Stored preference values are cleared and persisted before the WebView cookies are
    	// touched.
    	AppPreferences.clearSession();
    	AppPreferences.saveSession(context);
    	
        // CookieSyncManager must be created before its getInstance().sync() call below can be
        // used.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager=CookieManager.getInstance();
        
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        
        // Gives the asynchronous session-cookie removal half a second before the sync; this blocks
        // whichever thread calls clearSession.
        SystemClock.sleep(500);
        
        CookieSyncManager.getInstance().sync();
    }
	
	///登录提交
	final void login(){		
    	// Keeps network work off the UI thread; each call starts a separate thread.
    	new Thread(new LoginRequestTask(this)).start();
	}
	
	///初始化登录界面
	public void initViews(){
		setContentView(R.layout.activity_login);
		rememberLogin=true;
		
		accountInput = ((EditText)findViewById(R.id.editTextAccount));
		passwordInput = ((EditText)findViewById(R.id.editTextPassword));
		captchaInput = ((EditText)findViewById(R.id.editTextCAPTCHA));
		loginButton = ((Button)findViewById(R.id.btnSignIn));
		versionLabel= ((TextView)findViewById(R.id.txtVersion));
		versionLabel.setText("版本 " + AppUtils.getVersionName());
		registerLink = ((TextView)findViewById(R.id.txtRegister));
		registerLink.setOnClickListener(new RegisterClickListener(this));
		forgotLink = ((TextView)findViewById(R.id.txtForgot));
		forgotLink.setOnClickListener(new WebOpenClickListener(this));
		avatarImage = ((ImageView)findViewById(R.id.imageViewAvatar));
		// Clears any earlier image before the first load.
		avatarImage.setImageDrawable(null);
		
		loginButton.setOnClickListener(loginClick);
		avatarImage.setOnClickListener(new LoginCaptchaClickListener(this));
		// Fires the avatar's click listener once, so its image loads as soon as the form appears
		// without a user tap.
		avatarImage.callOnClick();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful result for request code 1 counts; the JSON extra is kept in regJson
		// before message 0 is posted to resultHandler.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			registered = true;
			regJson=data.getStringExtra("RegJSON");
			resultHandler.sendEmptyMessage(0);
		}
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		AppPreferences.loadSession(this);
		// Starts with no cookie, so the first image request sends no Cookie header.
		cookieHolder=new CookieHolder(null);
		
		//进度
		progressDialog= new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("登入中，请稍候...");
		progressDialog.setIndeterminate(true);
		// The spinner cannot be dismissed by the user while it is showing.
		progressDialog.setCancelable(false); 
		
        CookieSyncManager.createInstance(this);
        cookieManager=CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
		
		///如果是首次运行,显示引导画面
		if (!AppPreferences.guideRead) {
			Intent intent=new Intent(this,GuideActivity.class);
			// Request code 0 is not handled in onActivityResult; setup of this screen continues
			// underneath the guide.
			startActivityForResult(intent,0);
		}
		
		// An empty token means no saved login; otherwise login runs at once and initViews is not
		// called on this path.
		if ("".equals(AppPreferences.token)) {				
			initViews();
		}else
		{
			login();	
		}
	}
}
