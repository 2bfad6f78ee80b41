/*
 * Handles the web fragment's toolbar menu. The order item opens the cart URL in a new WebActivity
 * with a GET load. The account item asks for confirmation first, then logs out through
 * LogoutConfirmListener or closes through DialogDismissListener.
 */
package com.ralvedor.webapp.jewsale;

import android.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
    final WebPageFragment fragment;

    ToolbarMenuListener(WebPageFragment webPageFragment) {
        fragment=webPageFragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch(menuItem.getItemId()){
            case R.id.menu_order:
                WebActivity.newInstance(fragment.getActivity(), AppUtils.CART_URL, 1, null, WebActivity.GetPageTypeByUrl(AppUtils.CART_URL));
                break;
            case R.id.menu_account:
                new AlertDialog.Builder(fragment.getActivity())
                        .setMessage("是否注销当前用户?")
                        .setPositiveButton("是", new LogoutConfirmListener(this))
                        .setNegativeButton("否", new DialogDismissListener(this))
                        .show();
                break;
        }
        // Every click, including unknown item ids, is reported as consumed.
        return true;
    }
}
