/*
 * Scroll listener that fades the toolbar background in on goods-detail pages, based on how far the
 * page has scrolled.
 */
package com.ralvedor.webapp.jewsale;

class ScrollAlphaListener implements ScrollListener{
	private final WebActivity activity;
    ScrollAlphaListener(WebActivity pActivity) {
		activity = pActivity;
	}
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// 商品详情页按滚动距离调整标题栏透明度
		if (activity.pageType == PageType.PT_GoodsDetail ) {
	    		// Below start the toolbar is transparent, at or beyond max it is opaque, and in
	    		// between it scales linearly. This needs max greater than start, or the middle
	    		// branch is never taken.
	    		int start = activity.getResources().getDimensionPixelOffset(R.dimen.alpha_start);
	    		int max  = activity.getResources().getDimensionPixelOffset(R.dimen.alpha_max);
	    		activity.scrollTop = t;
	    		if (activity.scrollTop <= start ) {
	    			activity.toolbar.getBackground().setAlpha(0);
	    		} else if (activity.scrollTop > start  && activity.scrollTop < max) {
	    			// For example, with start 100, max 300 and t 200, the result is 100/200 × 255
	    			// = 127.5, which rounds to 128.
	    			int alpha_val = Math.round(((float)(activity.scrollTop-start)/(float)(max-start)) * 255F);
	    			activity.toolbar.getBackground().setAlpha(alpha_val);
	    		} else if (activity.scrollTop >= max ) {
	    			activity.toolbar.getBackground().setAlpha(255);
	    		}	
		}
		
	}
}
