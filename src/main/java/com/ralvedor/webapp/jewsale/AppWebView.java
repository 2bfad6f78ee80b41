/*
 * WebView that passes every scroll change to a ScrollListener after the normal handling, so a
 * containing page can react to scrolling.
 */
package com.ralvedor.webapp.jewsale;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AppWebView extends WebView
{

	public ScrollListener scrollListener;

	public AppWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AppWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppWebView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The listener is called without a check, so setOnCustomScrollChangeListener must run
		// before the view can scroll.
		scrollListener.onScrollChanged(l, t, oldl, oldt);
	}

	public void setOnCustomScrollChangeListener(ScrollListener l)
	{
		this.scrollListener = l;
	}

}
