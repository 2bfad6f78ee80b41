/*
 * Downloads the update APK on a worker thread, but only when external storage is mounted,
 * streaming it in 1024-byte chunks into saveDir/apkName. After every read it posts what=1 with the
 * total and downloaded lengths. At end of stream it posts what=2, which makes UpdateHandler
 * install. Exceptions are only printed, and the progress dialog is dismissed on every path.
 */
package com.ralvedor.update;

import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadThread extends Thread {
	final AppUpdater owner;
	
	DownloadThread(AppUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		try {
			String sdcardState = Environment.getExternalStorageState();
			if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {

				// saveDir is overwritten before the file is created, so installApk, which reads
				// the same field later, looks in this directory.
				owner.saveDir=owner.context.getExternalFilesDir("").getPath();
				
				URL updateUrl = new URL(owner.url);
				HttpURLConnection urlConn = (HttpURLConnection) updateUrl.openConnection();
				urlConn.connect();

				// getContentLength is -1 when the server sends no length, and that value is passed
				// on unchanged as the dialog maximum.
				int fileTotalLen = urlConn.getContentLength();
				InputStream inputStream = urlConn.getInputStream();

				File dirFile = new File(owner.saveDir);
				if (!dirFile.exists()) {
					dirFile.mkdir();
				}

				File apkfile = new File(owner.saveDir, owner.apkName);

				FileOutputStream fileOutputStream = new FileOutputStream(apkfile);

				byte[] buffer = new byte[1024];
				int downloadLen = 0;
				int lenOfOnce = -1;
				do {
					lenOfOnce = inputStream.read(buffer);
					// Math.max keeps the final -1 from lowering the count; for example, reads of
					// 1024 then 300 then -1 report 1024, 1324, 1324.
					downloadLen += Math.max(lenOfOnce, 0);

					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = fileTotalLen;
					msg.arg2 = downloadLen;
					owner.handler.sendMessage(msg);

					// The end-of-stream read still sends its progress message first, so the bar
					// reaches its final value before message 2 triggers installation.
					if (lenOfOnce <= 0) {
						owner.handler.sendEmptyMessage(2);
						break;
					}

					fileOutputStream.write(buffer, 0, lenOfOnce);

				} while (!owner.cancelled);

				fileOutputStream.close();
				inputStream.close();
			}

		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		owner.progressDialog.dismiss();
	}
}
