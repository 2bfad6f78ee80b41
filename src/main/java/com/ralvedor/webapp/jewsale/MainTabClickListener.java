/*
 * One listener serves all of MainActivity's bottom tabs and builds a single FragmentTransaction
 * per click. Unless the tapped tab is linearTabMessage, every existing page fragment is hidden and
 * applyTextColors runs first. The tapped tab's label and badge are then coloured, and its
 * WebPageFragment is created and added to pageBody on first use, otherwise shown again.
 * currentFragment records the page just chosen, and the transaction is committed once at the end.
 * The Order tab keeps its page in the messageFragment field, and orderFragment is only ever hidden
 * here.
 */
package com.ralvedor.webapp.jewsale;

import android.app.FragmentTransaction;
import android.view.View;

class MainTabClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    MainTabClickListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    public void onClick(View view) {
        FragmentTransaction transaction = mainActivity.fragmentManager.beginTransaction();
        int viewId = view.getId();
        // every tab except this one hides all pages before showing its own
        if(viewId != R.id.linearTabMessage) {
            if(mainActivity.homeFragment != null) {
                transaction.hide(mainActivity.homeFragment);
            }

            if(mainActivity.messageFragment != null) {
                transaction.hide(mainActivity.messageFragment);
            }

            if(mainActivity.orderFragment != null) {
                transaction.hide(mainActivity.orderFragment);
            }

            if(mainActivity.profileFragment != null) {
                transaction.hide(mainActivity.profileFragment);
            }

            if(mainActivity.shopFragment != null) {
                transaction.hide(mainActivity.shopFragment);
            }

            // Running this before the switch lets the colours the switch sets for the tapped tab
            // be applied last.
            mainActivity.applyTextColors();
        }

        // An id matching no case leaves currentFragment unchanged, even though every page was just
        // hidden.
        switch(view.getId()) {
            case R.id.linearTabHome:
                mainActivity.homeLabel.setText(R.string.home);
                mainActivity.homeLabel.setTextColor(MainActivity.primaryColor);
                mainActivity.homeBadge.setTextColor(MainActivity.primaryColor);
                if (mainActivity.homeFragment == null) {
                    mainActivity.homeFragment = WebPageFragment.newInstance(AppUtils.INDEX_URL, "", 1, "", NavTab.Home);
                    transaction.add(R.id.pageBody, mainActivity.homeFragment);
                }  else if(mainActivity.homeFragment.getCurrentUrl().indexOf(AppUtils.INDEX_URL) != 0) {
                    mainActivity.homeFragment.loadPage(AppUtils.INDEX_URL, 1, "");
                    transaction.show(mainActivity.homeFragment);
                }  else {
                    transaction.show(mainActivity.homeFragment);
                    mainActivity.homeFragment.refreshPrice();
                }

                mainActivity.currentFragment = mainActivity.homeFragment;
                break;
            case R.id.linearTabOrder:
                mainActivity.orderLabel.setText(R.string.order_label);
                mainActivity.orderLabel.setTextColor(MainActivity.primaryColor);
                mainActivity.orderBadge.setTextColor(MainActivity.primaryColor);
                if (mainActivity.messageFragment == null) {
                    mainActivity.messageFragment = WebPageFragment.newInstance(AppUtils.BUYER_TRADE_URL, "", 1, "", NavTab.Order);
                    transaction.add(R.id.pageBody, mainActivity.messageFragment);
                } else {
                    mainActivity.messageFragment.loadPage(AppUtils.BUYER_TRADE_URL, 1, "");
                    transaction.show(mainActivity.messageFragment);
                }

                mainActivity.currentFragment = mainActivity.messageFragment;
                break;
            case R.id.linearTabShop:
                mainActivity.shopLabel.setText(R.string.shops);
                mainActivity.shopLabel.setTextColor(MainActivity.primaryColor);
                mainActivity.shopBadge.setTextColor(MainActivity.primaryColor);
                if (mainActivity.shopFragment == null) {
                    mainActivity.shopFragment = WebPageFragment.newInstance(AppUtils.USER_PAGE_URL, "", 1, "", NavTab.Account);
                    transaction.add(R.id.pageBody, mainActivity.shopFragment);
                } else {
                    mainActivity.shopFragment.loadPage(AppUtils.USER_PAGE_URL, 1, "");
                    transaction.show(mainActivity.shopFragment);
                }

                mainActivity.currentFragment = mainActivity.shopFragment;
                break;
            case R.id.linearTabProfile:
                mainActivity.profileLabel.setText(R.string.my_label);
                mainActivity.profileLabel.setTextColor(MainActivity.primaryColor);
                mainActivity.profileBadge.setTextColor(MainActivity.primaryColor);
                if (mainActivity.profileFragment == null) {
                    mainActivity.profileFragment = WebPageFragment.newInstance(AppUtils.SERVICE_URL, "", 1, "", NavTab.Service);
                    transaction.add(R.id.pageBody, mainActivity.profileFragment);
                } else {
                    mainActivity.profileFragment.loadPage(AppUtils.SERVICE_URL, 1, "");
                    transaction.show(mainActivity.profileFragment);
                }

                mainActivity.currentFragment = mainActivity.profileFragment;
                break;
        }

        // All hides, adds and shows from this click take effect together in this single commit.
        transaction.commit();
    }
}
