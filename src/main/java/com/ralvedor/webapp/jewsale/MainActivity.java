/*
 * Main container: a bottom bar of five tabs over a frame that hosts WebPageFragment pages, with
 * every tab sharing one MainTabClickListener. onCreate binds and colors the tabs, opens
 * LoginActivity with request code 2 and creates a VersionChecker. After a successful login, push
 * is configured and the home tab is clicked; a failed login closes the app. Request code 3 carries
 * web page actions (102 role switch, 103 logout), and code 4 reapplies push settings.
 */
package com.ralvedor.webapp.jewsale;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.message.PushAgent;

public class MainActivity extends android.support.v7.app.AppCompatActivity
	implements LogoutListener {

	/**
	 * Loaded in onCreate before applyTextColors, which depends on it.
	 */
	private static int textColorSecondary;
	static int primaryColor;
	FragmentManager fragmentManager;
	/**
	 * The fragment currently shown; onKeyDown and the request-3 branch compare it with the tab
	 * fragments by reference.
	 */
	WebPageFragment currentFragment;
	WebPageFragment homeFragment;
	WebPageFragment orderFragment;
	WebPageFragment messageFragment;
	WebPageFragment profileFragment;
	WebPageFragment shopFragment;	
	VersionChecker versionChecker;
	private LinearLayout homeTab;
	private LinearLayout messageTab;
	private LinearLayout orderTab;
	private LinearLayout profileTab;
	private LinearLayout shopTab;
	private FrameLayout contentFrame;
	FontTextView homeLabel;
	TextView homeBadge;
	private FontTextView messageLabel;
	private TextView messageBadge;
	FontTextView orderLabel;
	TextView orderBadge;
	FontTextView profileLabel;
	TextView profileBadge;
	FontTextView shopLabel;
	TextView shopBadge;
	/**
	 * Time of the last back press at the home root; 0 means the first press always shows the
	 * toast.
	 */
	private long lastBackPressTime = 0;
	View.OnClickListener tabClickListener=new MainTabClickListener(this);
	
	private PushAgent pushAgent;

	/**
	 * 打开登录画面
	 */
	private void openLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, 2);
	}

	/**
	 * 绑定UI控件
	 */
	private void bindViews() {
		homeTab = ((LinearLayout) findViewById(R.id.linearTabHome));
		orderTab = ((LinearLayout) findViewById(R.id.linearTabOrder));
		messageTab = ((LinearLayout) findViewById(R.id.linearTabMessage));
		profileTab = ((LinearLayout) findViewById(R.id.linearTabProfile));
		shopTab = ((LinearLayout) findViewById(R.id.linearTabShop));
		
		homeLabel = ((FontTextView) findViewById(R.id.textViewHome));
		homeBadge = ((TextView) findViewById(R.id.textViewHomeBadge));
		orderLabel = ((FontTextView) findViewById(R.id.textViewOrder));
		orderBadge = ((TextView) findViewById(R.id.textViewOrderBadge));
		messageLabel = ((FontTextView) findViewById(R.id.textViewMessage));
		messageBadge = ((TextView) findViewById(R.id.textViewMessageBadge));
		profileLabel = ((FontTextView) findViewById(R.id.textViewProfile));
		profileBadge = ((TextView) findViewById(R.id.textViewProfileBadge));
		shopLabel = ((FontTextView) findViewById(R.id.textViewShop));
		shopBadge = ((TextView) findViewById(R.id.textViewShopBadge));		
	}
	
    ///应用文字颜色
	final void applyTextColors() {
    	// Resets all five labels to their default text and every label and badge to the same
    	// secondary color.
    	homeLabel.setText(R.string.title_activity_main);
        homeLabel.setTextColor(textColorSecondary);
        homeBadge.setTextColor(textColorSecondary);
        
        orderLabel.setText(R.string.orders);
        orderLabel.setTextColor(textColorSecondary);
        orderBadge.setTextColor(textColorSecondary);        

        messageLabel.setText(R.string.inbox);
        messageLabel.setTextColor(textColorSecondary);
        messageBadge.setTextColor(textColorSecondary);
        
        profileLabel.setText(R.string.profile);
        profileLabel.setTextColor(textColorSecondary);
        profileBadge.setTextColor(textColorSecondary);
        
        shopLabel.setText(R.string.change_role);
        shopLabel.setTextColor(textColorSecondary);
        shopBadge.setTextColor(textColorSecondary);
    }
		
	// 设置页卡点击事件
	private void setTabListeners() {
		///主页按钮
		homeTab.setOnClickListener(tabClickListener);
		
		///订单按钮
		orderTab.setOnClickListener(tabClickListener);
		
		///消息按钮
		messageTab.setOnClickListener(tabClickListener);
		
		///个人按钮
		profileTab.setOnClickListener(tabClickListener);
		
		///卖家按钮
		shopTab.setOnClickListener(tabClickListener);
	}
	
    ///设置推送参数
    public void initPush()
    {
    	pushAgent=PushAgent.getInstance(this);
    	pushAgent.setDebugMode(false);
    	// A value of 0 is passed for the notification sound setting.
    	pushAgent.setNotificationPlaySound(0);
     	pushAgent.onAppStart();
    	
    	// Enabling or disabling follows the saved pushEnabled preference each time this runs.
    	if (AppPreferences.pushEnabled) {
			pushAgent.enable();
		}else
		{
	    	pushAgent.disable();
		}
    	
    	// The registration id is stored as sessionId, and the alias uses accountId with the app
    	// name as its type, so accountId must already be set. This holds after a successful login
    	// and after the settings result.
    	AppPreferences.sessionId=pushAgent.getRegistrationId();
    	pushAgent.setAlias(AppPreferences.accountId,getString(R.string.appName));
    }

	@Override
	public void logout() {
		// A failure to remove the alias is only logged, so the session is still cleared and login
		// still reopens.
		try {
	    	//和服务器断开对应关系，从而收不到消息
	    	pushAgent.deleteAlias(AppPreferences.accountId,getString(R.string.appName));
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
		
		///清除session
		LoginActivity.clearSession(this);

		///打开登录界面
		openLogin();

		//停止正在加载的页面,	清除网页记录
		if (homeFragment != null) {
			// Loading about:blank stops the current page and replaces what the fragment shows;
			// only home, message and shop are blanked here.
			homeFragment.loadPage("about:blank", 1, null);
		}

		if (messageFragment != null) {
			messageFragment.loadPage("about:blank", 1, null);
		}

		if (shopFragment != null) {
			shopFragment.loadPage("about:blank", 1, null);
		}
	}

	/**
	 * 打开页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean isSellerPages;
		
		// 处理登录结果
		if (requestCode == 2) {
			// Any result other than RESULT_OK from login, such as backing out, finishes the main
			// screen.
			if (resultCode == RESULT_OK) {
				///设置PUSH参数
				initPush();
			
				///刷新首页
				homeTab.callOnClick();
			} else {
				finish();
			}
			return;
		}
		
		///和网页交互
		if (requestCode == 3) {
			switch (resultCode) {
			// 切换到卖家模式
			case 102:
				// A role switch is forwarded only to the shop or message page; on home the price
				// is refreshed instead, and other tabs ignore it.
				isSellerPages=currentFragment==shopFragment || currentFragment == messageFragment;
				if (isSellerPages) {
					currentFragment.onActivityResult(requestCode, 102, data);
				}
				
				if (currentFragment==homeFragment){
					currentFragment.refreshPrice();
				}
				
				break;

			// 登出	
			case 103:
				logout();
				break;

			// 继续处理
			default:
				break;
			}
			
			return;
		}
		
		// 处理设置结果
		if (requestCode == 4) {
			initPush();			
		}		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context must be set before getVersionName is used; for version 1.2 the tag becomes
		// "RalvedorWebSale/1.2".
		AppUtils.setContext(this);
		AppPreferences.userAgentTag = "RalvedorWebSale/" + AppUtils.getVersionName();
		
		setContentView(R.layout.activity_main);
		primaryColor=getResources().getColor(R.color.colorPrimary);
		textColorSecondary=getResources().getColor(R.color.text_color_secondary);	
		fragmentManager=getFragmentManager();
		contentFrame=(FrameLayout)findViewById(R.id.mainFragmentFrame);		
		///绑定控件
		bindViews();
		
		///设置颜色
		applyTextColors();
		
		///设置页卡点击响应事件
		setTabListeners();
		
		///显示登录画面
		openLogin();
		
		///检查新版本
		versionChecker=new VersionChecker(AppUtils.appContext);
	}
	
	/**
	 * 按两次退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on back presses at the current page's root URL. On home, two presses within
		// 2000 ms exit: presses at 0 and 1500 ms exit, while 0 and 2500 ms show the toast again.
		// On any other tab, back returns to home.
		if (keyCode == KeyEvent.KEYCODE_BACK  && currentFragment.isAtRootUrl()){
			if(currentFragment==homeFragment){
				if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
				} else {
					super.onBackPressed();
				}
			}else
			{
				homeTab.callOnClick();
			}
		}
		
		return false;
	}

}
