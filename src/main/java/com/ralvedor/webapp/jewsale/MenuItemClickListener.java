/*
 * Dispatches the toolbar menu of WebActivity: it toggles the page's edit mode, opens the cart in a
 * new WebActivity, shares the current page, or reloads it. It reads and updates the activity's
 * webView and editMenuItem directly.
 */
package com.ralvedor.webapp.jewsale;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.ralvedor.common.util.ShareUtil;

class MenuItemClickListener implements  Toolbar.OnMenuItemClickListener{

    private final WebActivity activity;
	MenuItemClickListener(WebActivity pActivity) {
		activity = pActivity;
	}
    @Override
      public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.toolbar_one:
                // Both branches run the page's Edit() function, which acts as a toggle. Only the
                // button label switches between the sp_caozuobianji and sp_caozuoquxiao strings,
                // so the label stays in step with the page only if every toggle goes through this
                // handler.
                if (activity.editMenuItem.getText().toString().equals(activity.getResources().getString(R.string.sp_caozuobianji))) {
                	activity.webView.loadUrl("javascript:Edit()");
                	activity.editMenuItem.setText(R.string.sp_caozuoquxiao);
                } else {
                	activity.webView.loadUrl("javascript:Edit()");
                	activity.editMenuItem.setText(R.string.sp_caozuobianji);
                }
                break;
            case R.id.toolbar_two:
            	// The cart always opens as a new activity instead of replacing the current page.
            	WebActivity.newInstance(activity, AppUtils.CART_URL,1,null,WebActivity.GetPageTypeByUrl(AppUtils.CART_URL));
                break;
            case R.id.toolbar_three:
            	// Shares the current page title and URL. A page that has no title yet would fail
            	// on toString.
            	ShareUtil.share(activity, "分享给好友", activity.webView.getTitle().toString(), activity.webView.getUrl(), null);
                break;
            case R.id.toolbar_four:
            	activity.webView.reload();
                break;
        }
        // Returns true for every item, including IDs not listed above, so no other handler sees
        // these clicks.
        return true;
      }
    }
