/*
 * Shared static helpers for the web app: the lower-cased host, page URLs and URL marks that the
 * navigation code matches against, a recursive cache cleaner, the installed version name, and a
 * plain HttpURLConnection POST that can carry one cookie through a CookieHolder. setContext must
 * run before getVersionName or clearCache, because both read the static appContext.
 */
package com.ralvedor.webapp.jewsale;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ralvedor.update.CookieHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUtils {
	/**
	 * Application context used by getVersionName and clearCache. If it is still null,
	 * getVersionName catches the failure and returns an empty string, but clearCache does not
	 * catch it.
	 */
	public static Context appContext=null;
	/**
	 * The host and every URL below are lower-cased, so mixed-case paths such as M_Cart.htm are
	 * requested as m_cart.htm.
	 */
	public final static String HOST= "www.store.example".toLowerCase();
	public final static String BASE_URL= ("https://" +HOST).toLowerCase();

	/**
	 * Marks are lower-cased substrings that PageWebViewClient looks for in lower-cased URLs.
	 * Case-insensitive matching only works because both sides are lowered.
	 */
	public final static String DISPLAY_MARK = "M_display".toLowerCase();
	public final static String GRID_MARK = "M_grid".toLowerCase();
	public final static String CART_MARK = "M_cart".toLowerCase();
	public final static String COMFIRM_ORDER_MARK = "M_comfirm_order".toLowerCase();
	public final static String SEARCH_MARK = "M_search".toLowerCase();
	public final static String BIG_IMAGE_MARK = "BigImage".toLowerCase();
	public final static String USER_INFO_MARK = "M_UserInfo".toLowerCase();
	public final static String ORDERS_DETAIL_MARK = "M_OrdersDetail".toLowerCase();
	public final static String NEW_WINDOW_MARK = "NewWindow".toLowerCase();

	
	public static final String LOGIN_URL = (BASE_URL+ "/ashx/UserControl.ashx?m=login&Type=3").toLowerCase();
	public static final String VALIDATE_URL=(BASE_URL+"/ashx/Validate.ashx").toLowerCase();
	public final static String INDEX_URL= (BASE_URL +"/m_index.htm?App=1").toLowerCase();
	public final static String BUYER_TRADE_URL= (BASE_URL +"/M_buyertrade.htm?App=1&p=0").toLowerCase();
	public final static String CART_URL= (BASE_URL +"/M_Cart.htm?App=1").toLowerCase();
	public final static String SERVICE_URL= (BASE_URL +"/M_Service.htm?App=1").toLowerCase();
	public final static String USER_PAGE_URL= (BASE_URL +"/M_UserPage.htm?App=1").toLowerCase();
	/**
	 * Ends in "oldcode=" so that a caller can append the current version code directly.
	 */
	public final static String VERSION_URL= (BASE_URL+ "/ashx/APPVerson.ashx?m=newver&Type=1&oldcode=").toLowerCase();
	public final static String SEND_MESSAGE_URL= (BASE_URL+ "/ashx/UserControl.ashx?m=sendmessage").toLowerCase();
	public final static String REG_URL= (VALIDATE_URL+ "?m=reg").toLowerCase();
	public final static String REG_USER_URL= (BASE_URL+ "/ashx/UserControl.ashx?m=reguser").toLowerCase();
	public final static String AGREEMENT_URL= (BASE_URL +"/M_agreement.htm?App=1").toLowerCase();
	/**
	 * Ends in "txt=", and SearchClickListener appends the URL-encoded search text to it.
	 */
	public final static String GRID_URL= (BASE_URL +"/M_grid.htm?App=1&txt=").toLowerCase();
	public final static String USER_INFO_URL= (BASE_URL +"/M_UserInfo.htm?App=1").toLowerCase();
	public final static String FORGET_PASSWORD_URL= (BASE_URL +"/M_ForgetPassword.htm?App=1").toLowerCase();
	/**
	 * 删除所有小于某个日期的文件
	 */
	private static int deleteFilesOlderThan(File dir, long time) {
	      // Returns how many entries were actually deleted. Child directories are emptied by
	      // recursion first, because a directory that still has files cannot be deleted; a failed
	      // delete is not counted. If listFiles returns null, the resulting exception is caught
	      // and that directory is skipped.
	      int res = 0;
	      if (dir != null && dir.isDirectory()) {
	    	  try {
	    		  for (File child:dir.listFiles()) {
	    			   if (child.isDirectory()) {
	    			     res += deleteFilesOlderThan(child, time);
	    			   }
	    			   if (child.lastModified() < time) {
	    			     if (child.delete()) {
	    			       res++;
	    			     }
	    			    }
	    		   }
	    	  } catch (Exception e) {
	    		 e.printStackTrace();
	    	  }
	      }
	      return res;
	   }
	
	public static String getVersionName() {
		String versionName = "";
		try {
		// Any failure, such as a null context or an unknown package, leaves the result as an empty
		// string.
		PackageInfo pi = appContext.getPackageManager().getPackageInfo (appContext.getPackageName(), 0);
		versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
		
	}
	
	/**
	 * 读取输入流为字符串
	 */
    private static String readStream(InputStream inputStream) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Reads in 1024-byte chunks until read returns -1, then decodes all bytes at once with the
        // platform default charset. An IOException yields an empty string, not partial text.
        byte[] buffer = new byte[1024];
        int len = 0;
        String state = "";
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            state = new String(bos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return state;
    }
    
    /**
     * 发送POST请求
     */
    public static String postRequest(String path, String params) {
        // A null holder means no cookie is sent and none is stored.
        return postRequest(path,params,null);
    }

    /**
     * 发送POST请求(带Cookie)
     */
    public static String postRequest(String path, String params,CookieHolder holder) {
        // Returns the response body on HTTP 200, an empty string on any other status, and the
        // exception message on failure. That message may be null, and callers cannot tell it apart
        // from a body by type alone.
        String state = "";
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (holder != null && holder.getCookie()!= null) {
            	conn.setRequestProperty("Cookie",holder.getCookie());
            }
            // Only a 5000 ms connect timeout is set; reads are not bounded here.
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setInstanceFollowRedirects(true);
            OutputStream os = conn.getOutputStream();
            // The params are sent as raw default-charset bytes with no encoding or Content-Type
            // set, so the caller must pass an already formatted body.
            if (params != null)
                os.write(params.getBytes());
            os.flush();
            os.close();
            if (conn.getResponseCode() == 200) {
            	if (holder != null) {
            		// The cookie is captured only on a 200 response, and only from the single
            		// value that getHeaderField returns. Attributes after the first ';' are
            		// dropped, so "sid=abc; path=/" stores "sid=abc".
            		String cookie_str =  conn.getHeaderField("set-cookie");
            		if (cookie_str != null) {
            			int end = cookie_str.indexOf(";");
            			holder.setCookie(end >= 0 ? cookie_str.substring(0, end) : cookie_str);
            		}
            	}
                state = readStream(conn.getInputStream());
            } else {
                state = "";
            }
        } catch (Exception e) {
        	
            state = e.getMessage();
        }
        return state;
    }

	/**
	 * 设置当前context
	 */
	public static void setContext(Context applicationContext) {
		appContext = applicationContext;
	}

	/**
	 * 清除所有缓存
	 */
	public static void clearCache() {
        // Passing the current time as the cutoff makes every entry last modified before now
        // eligible, which in practice empties the cache directory.
        deleteFilesOlderThan(appContext.getCacheDir(), System.currentTimeMillis());
	}
	
	
}
