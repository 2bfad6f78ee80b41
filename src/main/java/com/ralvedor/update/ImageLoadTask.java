/*
 * Fetches an image over HTTP in an AsyncTask and shows it in the given ImageView. doInBackground
 * hands the URL array to loadBitmap, which sends the held cookie, decodes the body and, on a 200
 * response, stores the name=value part of any set-cookie header in the CookieHolder. onPostExecute
 * then wraps the bitmap for imageView on the UI thread. Sharing one CookieHolder across tasks
 * carries a server session from one image request to the next.
 */
package com.ralvedor.update;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoadTask extends AsyncTask {
	CookieHolder cookieHolder;
	ImageView imageView;

	/**
	 * 初始化ImageView
	 * @param image
	 * @param cookie
	 */
	public ImageLoadTask(ImageView image,CookieHolder cookie) {
		imageView=image;
		cookieHolder=cookie;
	}
	
	/**
	 * 按路径加载图片
	 * @param urls
	 * @return 返回图片对象
	 */
	protected Bitmap loadBitmap(String... urls) {
		URL imageUrl = null;
		Bitmap bitmap = null;
		
		try {
			// Only the first URL is read, so execute needs at least one String argument.
			imageUrl = new URL(urls[0]);  

            HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();  
            
            // No Cookie header is sent while the holder is absent or still holds null.
            if (cookieHolder!=null && cookieHolder.getCookie()!=null) {
            	conn.setRequestProperty("Cookie", cookieHolder.getCookie());
			}
            
            conn.setDoInput(true);  
            conn.connect();  
            InputStream is = conn.getInputStream();  
            
            bitmap=BitmapFactory.decodeStream(is);

            int code=conn.getResponseCode();
            if (code==HttpURLConnection.HTTP_OK) {                	
                String newCookie=conn.getHeaderField("set-cookie");
                if (cookieHolder!=null && newCookie!=null) {
                	// Keeps only the text before the first semicolon; for example, "sid=abc;
                	// Path=/" is stored as "sid=abc", and a header with no semicolon is kept
                	// whole.
                	int end = newCookie.indexOf(";");
                	String c= end >= 0 ? newCookie.substring(0, end) : newCookie;
                	cookieHolder.setCookie(c);
				}
			}
            
            is.close(); 		
            
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}catch (IOException ex) {  
            ex.printStackTrace();  
        } 
		
		// After a malformed URL or I/O error the exception is printed and null is returned, unless
		// decoding had already finished.
		return bitmap;
	}
	/**
	 * 显示图片
	 * @param bitmap
	 */
	protected void showBitmap(Bitmap bitmap){
		Resources res = imageView.getResources(); 
		BitmapDrawable drawable = new BitmapDrawable(res,bitmap);
		imageView.setImageDrawable(drawable);
	}
	
	/**
	 * 后台加载bitmap
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		// The cast requires the task to be executed with String arguments.
		return loadBitmap((String[])params);
	}
	
	/**
	 * 加载完后显示bitmap
	 */
	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap)result);
	}

}
