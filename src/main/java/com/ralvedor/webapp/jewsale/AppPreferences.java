/*
 * Holds the session and app flags as static fields shared by every screen, and mirrors part of
 * them to the private preferences file SP_JewWebSale. After a restart, loadSession must run before
 * the stored values are read.
 */
package com.ralvedor.webapp.jewsale;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	//app引导页面是否已读
	public static Boolean guideRead;
	//用户ID
	public static Integer userId;
	//商城用户账号
	public static String accountId;
	//用户Token
	public static String token;
	//上次停留WEB地址
	public static String lastUrl;
    //标记app运行在webview的标签
    public static String userAgentTag;
    //Web站点SessionId
    public static String sessionId;
    //推送开关(true:打开)
	public static boolean pushEnabled;
	//用户登录名
	public static String loginName;
	//用户登录密码
	public static String loginPassword;
	//用户登录验证码
	public static String loginCode;

	/**
	 * Clears login and web state in memory only; guideRead and pushEnabled are kept, and nothing
	 * changes on disk until saveSession runs.
	 */
	public static void clearSession(){
		userId=-1;
		accountId="";
		token="";
        lastUrl="";
        userAgentTag="";
        sessionId="";
		loginName="";
		loginPassword="";
		loginCode="";
	}


	public static void saveSession(Context context){
		SharedPreferences.Editor editor=context.getSharedPreferences("SP_JewWebSale", Context.MODE_PRIVATE).edit();
		// Only these five values reach disk, and guideRead must be non-null here because unboxing
		// a null Boolean throws.
		editor.putBoolean("GuideReaded", guideRead);
		editor.putInt("ID", userId);
		editor.putString("AccountID",accountId);
		editor.putString("Token",token);
		editor.putBoolean("PushSwitch",pushEnabled);
		
		editor.commit();		
	}
	
	public static void loadSession(Context context){
		SharedPreferences preferences=context.getSharedPreferences("SP_JewWebSale",Context.MODE_PRIVATE);
		guideRead=preferences.getBoolean("GuideReaded",false);
		userId=preferences.getInt("ID", -1);
		accountId=preferences.getString("AccountID", "");
		token=preferences.getString("Token","");
		// Push defaults to on when nothing has been stored yet.
		pushEnabled=preferences.getBoolean("PushSwitch", true);
	}
}
