/*
 * Robolectric tests for the tabbed home screen after a real login. Each test starts from
 * LoginTest.loggedInMain, clicks tab views by id, and checks which WebPageFragment is current,
 * what URL its WebView last loaded, and its title and menus. It also covers the page's JavaScript
 * bridge, link routing, chrome client, file chooser and back key. Helpers read all state through
 * Robolectric shadows. pressKey calls a view's key listener directly, with no key dispatch.
 */
package com.ralvedor.webapp.jewsale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @Rule
    public ShopServerRule shop = new ShopServerRule("1.0");

    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        // Every test logs alice in afresh, so it begins on the home tab.
        main = LoginTest.loggedInMain(shop);
    }

    private void click(int tabId) {
        main.findViewById(tabId).performClick();
        // Runs the fragment transactions and loads the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastUrl(WebPageFragment page) {
        // Records every loadUrl call, javascript: URLs included, so it shows what a tab click ran.
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    private static String title(WebPageFragment page) {
        return ((TextView) page.getView().findViewById(R.id.tv_title)).getText().toString();
    }

    private static int visibility(WebPageFragment page, int id) {
        return page.getView().findViewById(id).getVisibility();
    }

    /** Sends a key to the view's key listener, as the focused web view gets it. */
    static boolean pressKey(View view, KeyEvent event) {
        // Reads View's private listener holder, then the listener set with setOnKeyListener, which
        // is FragmentBackKeyListener on a tab's web view.
        Object listenerInfo = ReflectionHelpers.getField(view, "mListenerInfo");
        View.OnKeyListener listener = ReflectionHelpers.getField(listenerInfo, "mOnKeyListener");
        // The listener's return value is passed on, so true means it consumed the key.
        return listener.onKey(view, event.getKeyCode(), event);
    }

    @Test
    public void tabsShowTheirStartPagesAndMarkTheChosenLabel() {
        WebPageFragment home = main.homeFragment;
        assertSame(home, main.currentFragment);
        assertEquals(AppUtils.INDEX_URL, lastUrl(home));
        assertEquals(MainActivity.primaryColor, main.homeLabel.getCurrentTextColor());
        assertEquals(main.getString(R.string.home), main.homeLabel.getText().toString());
        // The home tab shows no toolbar, and its web view keeps universal file-URL access off.
        assertEquals(View.GONE, visibility(home, R.id.toolbar));
        assertFalse(home.webView.getSettings().getAllowUniversalAccessFromFileURLs());

        // The order tab is backed by messageFragment. The old fragment is hidden, not removed.
        click(R.id.linearTabOrder);
        WebPageFragment trade = main.messageFragment;
        assertSame(trade, main.currentFragment);
        assertTrue(home.isHidden());
        assertEquals(AppUtils.BUYER_TRADE_URL, lastUrl(trade));
        assertEquals("订单", title(trade));
        // Each tab shows only its own menu: the order tab has menu_order, the shop tab
        // menu_account.
        assertEquals(View.VISIBLE, visibility(trade, R.id.menu_order));
        assertEquals(View.GONE, visibility(trade, R.id.menu_account));
        assertEquals(MainActivity.primaryColor, main.orderLabel.getCurrentTextColor());
        assertFalse(MainActivity.primaryColor == main.homeLabel.getCurrentTextColor());

        click(R.id.linearTabProfile);
        assertSame(main.profileFragment, main.currentFragment);
        assertEquals(AppUtils.SERVICE_URL, lastUrl(main.profileFragment));
        assertEquals("服务", title(main.profileFragment));
        assertTrue(trade.isHidden());

        click(R.id.linearTabShop);
        WebPageFragment shopPage = main.shopFragment;
        assertEquals(AppUtils.USER_PAGE_URL, lastUrl(shopPage));
        assertEquals("用户中心", title(shopPage));
        assertEquals(View.VISIBLE, visibility(shopPage, R.id.menu_account));
        assertEquals(View.GONE, visibility(shopPage, R.id.menu_order));

        // The message tab id also lands on shopFragment and highlights shopLabel, so clicking it
        // while shop is current changes nothing.
        click(R.id.linearTabMessage);
        assertSame(shopPage, main.currentFragment);
        assertFalse(shopPage.isHidden());
        assertEquals(MainActivity.primaryColor, main.shopLabel.getCurrentTextColor());

        // Switching to a tab whose web view has moved elsewhere reloads that tab's start URL.
        trade.webView.loadUrl(AppUtils.BASE_URL + "/m_buyertrade.htm?app=1&p=2");
        click(R.id.linearTabOrder);
        assertEquals(AppUtils.BUYER_TRADE_URL, lastUrl(trade));
        assertFalse(trade.isHidden());
        assertTrue(shopPage.isHidden());

        // Same rule for home. A second click while it is already at INDEX_URL runs
        // javascript:Gprice() instead of reloading.
        home.webView.loadUrl(AppUtils.BASE_URL + "/m_news.htm");
        click(R.id.linearTabHome);
        assertEquals(AppUtils.INDEX_URL, lastUrl(home));
        assertFalse(home.isHidden());
        click(R.id.linearTabHome);
        assertEquals("javascript:Gprice()", lastUrl(home));
    }

    @Test
    public void accountMenuAsksThenLogsOutAndOrderMenuOpensCart() {
        click(R.id.linearTabShop);
        WebPageFragment shopPage = main.shopFragment;
        Context app = RuntimeEnvironment.getApplication();
        String aliasKey = "alias:" + main.getString(R.string.appName);
        assertEquals("alice", app.getSharedPreferences("umeng_push", Context.MODE_PRIVATE).getString(aliasKey, null));

        shopPage.getView().findViewById(R.id.menu_account).performClick();
        // The account menu asks first. The negative button closes the dialog and starts nothing.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否注销当前用户?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        shopPage.getView().findViewById(R.id.menu_account).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", app.getSharedPreferences("SP_JewWebSale", Context.MODE_PRIVATE).getString("Token", "?"));
        assertNull(app.getSharedPreferences("umeng_push", Context.MODE_PRIVATE).getString(aliasKey, null));
        // String.valueOf turns a null cookie string into "null", so the check also passes when no
        // cookie is left.
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie(AppUtils.HOST)).contains("Token="));
        assertEquals("about:blank", lastUrl(shopPage));
        assertEquals("about:blank", lastUrl(main.homeFragment));

        click(R.id.linearTabOrder);
        // The order menu opens WebActivity with the cart URL and PT_Cart's ordinal under
        // "PageType".
        main.messageFragment.getView().findViewById(R.id.menu_order).performClick();
        Intent cart = shadowOf(main).getNextStartedActivity();
        assertEquals(AppUtils.CART_URL, cart.getStringExtra("Url"));
        assertEquals(PageType.PT_Cart.ordinal(), cart.getIntExtra("PageType", -1));
    }

    @Test
    public void pageLogoutAndWebActivityResultsReachMainActivity() {
        WebPageFragment home = main.homeFragment;
        // Result code 102 from the cart page makes home run Gprice.
        WebActivity.newInstance(main, AppUtils.CART_URL, 1, null, PageType.PT_Cart);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 102, null);
        assertEquals("javascript:Gprice()", lastUrl(home));

        click(R.id.linearTabShop);
        // The same 102 from the user-info page does not reload the shop tab, which keeps the page
        // it was on.
        main.shopFragment.webView.loadUrl(AppUtils.BASE_URL + "/m_shopinfo.htm");
        WebActivity.newInstance(main, AppUtils.USER_INFO_URL, 1, null, PageType.PT_UserInfo);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 102, null);
        assertEquals(AppUtils.BASE_URL + "/m_shopinfo.htm", lastUrl(main.shopFragment));

        WebActivity.newInstance(main, AppUtils.USER_INFO_URL, 1, null, PageType.PT_UserInfo);
        // Result code 103 sends the user back to LoginActivity.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), 103, null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ((WebPageFragment) shadowOf(main.homeFragment.webView).getJavascriptInterface("appWebFragment")).Logout();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppPreferences.token);
    }

    @Test
    public void pageBridgeCallsDialShareSettingsAndToast() {
        // The bridge object is the fragment itself, so calling its methods directly is what page
        // script would do.
        WebPageFragment home = (WebPageFragment) shadowOf(main.homeFragment.webView).getJavascriptInterface("appWebFragment");
        home.CallPhoneNo("4008123123");
        Intent dial = shadowOf(main).getNextStartedActivity();
        // CallPhoneNo opens the dialer with a tel: URI and does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008123123", dial.getDataString());

        home.ShareAPP("http://www.store.example/app");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // ShareUtil's text is the slogan, one space, then the URL passed in.
        assertEquals(main.getString(R.string.shareSlogan) + " http://www.store.example/app", share.getStringExtra(Intent.EXTRA_TEXT));

        home.ShowSetting();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        home.ToastHint("已收藏");
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void markedLinksOpenWebActivityOthersLoadInPlaceWithTitleAndProgress() {
        WebPageFragment home = main.homeFragment;
        WebViewClient client = shadowOf(home.webView).getWebViewClient();
        String detail = AppUtils.BASE_URL + "/M_Display.htm?id=7";
        // M_Display.htm links open WebActivity as PT_GoodsDetail, and any URL with newwindow=1
        // opens as PT_Other.
        client.shouldOverrideUrlLoading(home.webView, detail);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(detail, opened.getStringExtra("Url"));
        assertEquals(PageType.PT_GoodsDetail.ordinal(), opened.getIntExtra("PageType", -1));
        client.shouldOverrideUrlLoading(home.webView, AppUtils.BASE_URL + "/m_x.htm?newwindow=1");
        assertEquals(PageType.PT_Other.ordinal(), shadowOf(main).getNextStartedActivity().getIntExtra("PageType", -1));

        String news = AppUtils.BASE_URL + "/m_news.htm";
        // Other links load in place in the same web view and start no activity.
        client.shouldOverrideUrlLoading(home.webView, news);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(news, lastUrl(home));

        // The title goes to the toolbar and into titleMap under the page's current URL, since it
        // lacks HOST.
        shadowOf(home.webView).getWebChromeClient().onReceivedTitle(home.webView, "新闻");
        assertEquals("新闻", title(home));
        assertEquals("新闻", home.titleMap.get(news));
        // 40 shows the progress bar, and 100 hides it.
        shadowOf(home.webView).getWebChromeClient().onProgressChanged(home.webView, 40);
        assertEquals(View.VISIBLE, home.progressBar.getVisibility());
        shadowOf(home.webView).getWebChromeClient().onProgressChanged(home.webView, 100);
        assertEquals(View.GONE, home.progressBar.getVisibility());
    }

    @Test
    public void tabPageFileChooserHandsPickedImageBack() {
        WebPageFragment home = main.homeFragment;
        List<Uri[]> picked = new ArrayList<>();
        // picked::add serves as the ValueCallback. Null params are fine because the chrome client
        // ignores them.
        shadowOf(home.webView).getWebChromeClient().onShowFileChooser(home.webView, picked::add, null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri image = Uri.parse("content://media/external/images/2");
        // A result whose data is one URI comes back as a one-element array.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, picked.get(0));
    }

    @Test
    public void backKeyStepsBackInPageAsksTwiceToLeaveAndGoesHomeFromOtherTabs() {
        WebPageFragment home = main.homeFragment;
        // Two history entries make canGoBack true while the page is off its root URL.
        shadowOf(home.webView).pushEntryToHistory(AppUtils.INDEX_URL);
        home.webView.loadUrl(AppUtils.BASE_URL + "/m_news.htm");
        shadowOf(home.webView).pushEntryToHistory(AppUtils.BASE_URL + "/m_news.htm");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The listener consumes the key and steps back to INDEX_URL.
        assertTrue(pressKey(home.webView, back));
        assertEquals(AppUtils.INDEX_URL, home.webView.getUrl());

        // At the root URL the listener declines. MainActivity then toasts on the first press and
        // finishes on the second.
        assertFalse(pressKey(home.webView, back));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());

        // From any other tab, back returns to home instead.
        click(R.id.linearTabProfile);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(home, main.currentFragment);
        assertFalse(home.isHidden());
    }
}
