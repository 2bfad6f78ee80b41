/*
 * Opens the system share chooser with a plain-text intent whose subject is title and whose text is
 * text, one space, then url; imagePath is never read.
 */
package com.ralvedor.common.util;

import android.content.Context;
import android.content.Intent;

public class ShareUtil {

	/**
	 * 打开系统分享,分享文字和链接
	 * @param imagePath 分享图片路径,调用方都不传(null)
	 */
	public static void share(Context context, String title, String text, String url, String imagePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		context.startActivity(Intent.createChooser(intent, title));
	}
}
