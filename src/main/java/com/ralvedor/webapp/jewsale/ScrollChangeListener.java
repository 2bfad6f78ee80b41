/*
 * Scroll listener installed on the fragment's AppWebView; scroll changes are received and ignored.
 */
package com.ralvedor.webapp.jewsale;

class ScrollChangeListener implements ScrollListener{
    final WebPageFragment fragment;


    ScrollChangeListener(WebPageFragment webPageFragment){fragment=webPageFragment;}

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 滚动位置变化不做处理
    }
}
