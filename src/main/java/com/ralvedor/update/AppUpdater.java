/*
 * Offers an app update and installs it. Constructing an AppUpdater shows a dialog at once, and its
 * confirm button calls startDownload. startDownload opens a horizontal progress dialog and runs
 * DownloadThread on a worker thread. That thread writes the APK and posts progress through
 * handler. UpdateHandler then updates the dialog on this object's thread and finally calls
 * installApk. The fields are package-visible because these helper classes read and write them
 * directly.
 */
package com.ralvedor.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.io.File;

public class AppUpdater {
	String url;
	/**
	 * Relative default, which DownloadThread replaces with the app's external files directory
	 * before writing, so installApk finds the file it wrote.
	 */
	String saveDir="update";
	String apkName="update.apk";
	Context context;
	private String version;
	private String message;
	ProgressDialog progressDialog;
	boolean cancelled=false;
	/**
	 * Created during field initialization, so it binds to the Looper of the thread constructing
	 * AppUpdater, which must have one.
	 */
	Handler handler= new UpdateHandler(this);
	

	public AppUpdater(Context ctx, String ver, String msg, String apkUrl) {
		context=ctx;
		version = ver;
		message = msg;
		url = apkUrl;
		
		showDialog();
	}
	
	private void showDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("新版本:" + version);
		builder.setMessage(message);
		builder.setPositiveButton("更新", new ConfirmListener(this));
		builder.setNegativeButton("稍后", new CancelListener(this));

		builder.create().show();
	}
	
	final void startDownload(){
		progressDialog=new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("下载中,请稍候...");
		progressDialog.setProgress(0);
		progressDialog.show();
		
		startDownloadThread();
	}
	
	private void startDownloadThread(){
		new DownloadThread(this).start();
	}
	
	final void installApk(){
		File apkfile = new File(saveDir, apkName);
		if (!apkfile.exists()) 
			return;
		
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		context.startActivity(i);
	}
}
