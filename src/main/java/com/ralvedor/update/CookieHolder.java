/*
 * Mutable holder for one cookie string, shared by reference so ImageLoadTask can replace the value
 * after a response.
 */
package com.ralvedor.update;

public class CookieHolder {
	private String cookie;

	/**
	 * 构建CookieHolder对象
	 * @param c
	 */
	public CookieHolder(String c){
		setCookie(c);		
	}
	
	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
}
