/*
 * Exercises WebActivity's page handling: layout and toolbar state per page type, link routing, the
 * toolbar menu, search, back handling, the "appWeb" JavaScript bridge, the chrome client's dialogs
 * and the file chooser. Each test opens the activity through WebActivity.newInstance from a plain
 * opener activity, then drives the web view's clients directly through Robolectric shadows instead
 * of loading real pages. Child results and result codes are checked through the activity's shadow,
 * with 101, 102 and 103 as the codes the activity sets or acts on.
 */
package com.ralvedor.webapp.jewsale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * A goods detail page address under BASE_URL, used wherever a detail link is needed.
     */
    private static final String DETAIL = AppUtils.BASE_URL + "/m_display.htm?id=7";
    private Activity opener;

    @Before
    public void openOpener() {
        // as MainActivity does at start
        AppUtils.setContext(RuntimeEnvironment.getApplication());
        // A plain activity is enough to call newInstance on; its shadow records the intent that
        // newInstance starts.
        opener = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens WebActivity as the app does, through WebActivity.newInstance. */
    private WebActivity open(String url, PageType pageType) {
        WebActivity.newInstance(opener, url, 1, null, pageType);
        // getNextStartedActivity removes the intent from the opener's queue, so every open() call
        // builds from its own intent.
        return Robolectric.buildActivity(WebActivity.class, shadowOf(opener).getNextStartedActivity()).setup().get();
    }

    private static WebViewClient client(WebActivity web) {
        // The page events below are sent straight to the web view's clients; nothing is really
        // loaded.
        return shadowOf(web.webView).getWebViewClient();
    }

    private static WebChromeClient chrome(WebActivity web) {
        return shadowOf(web.webView).getWebChromeClient();
    }

    private static WebActivity appWeb(WebActivity web) {
        // The bridge object registered as "appWeb" is the activity itself, so bridge calls are
        // made on the returned activity.
        return (WebActivity) shadowOf(web.webView).getJavascriptInterface("appWeb");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goodsDetailUsesOverlayLayoutAndFadesToolbarInWithScrolling() {
        WebActivity web = open(DETAIL, PageType.PT_GoodsDetail);
        assertEquals(DETAIL, shadowOf(web.webView).getLastLoadedUrl());
        // Only the detail page puts its web view in a FrameLayout, so the toolbar lies over the
        // page; the cart page does not.
        assertTrue(web.webView.getParent() instanceof FrameLayout);
        assertFalse(open(AppUtils.CART_URL, PageType.PT_Cart).webView.getParent() instanceof FrameLayout);

        client(web).onPageStarted(web.webView, DETAIL, null);
        assertEquals(View.VISIBLE, web.toolbar.getVisibility());
        // On the detail page the toolbar starts fully transparent.
        assertEquals(0, web.toolbar.getBackground().getAlpha());
        assertEquals(View.VISIBLE, web.shareMenuItem.getVisibility());
        assertEquals(View.GONE, web.cartMenuItem.getVisibility());
        assertTrue(web.progressDialog.isShowing());
        client(web).onPageFinished(web.webView, DETAIL);
        // When the page finishes, the progress dialog is dismissed and the field is set to null.
        assertNull(web.progressDialog);

        int start = web.getResources().getDimensionPixelOffset(R.dimen.alpha_start);
        int max = web.getResources().getDimensionPixelOffset(R.dimen.alpha_max);
        // The toolbar stays transparent at alpha_start and is fully opaque at alpha_max; halfway
        // between them it is somewhere in between, and the assertion message shows the value.
        web.webView.scrollTo(0, start);
        assertEquals(0, web.toolbar.getBackground().getAlpha());
        web.webView.scrollTo(0, (start + max) / 2);
        int alpha = web.toolbar.getBackground().getAlpha();
        assertTrue(String.valueOf(alpha), alpha > 0 && alpha < 255);
        web.webView.scrollTo(0, max);
        assertEquals(255, web.toolbar.getBackground().getAlpha());
    }

    @Test
    public void pageTypeSetsToolbarMenuAndSearchBar() {
        WebActivity web = open(AppUtils.CART_URL, PageType.PT_Cart);
        String[] urls = {AppUtils.BASE_URL + "/m_search.htm", AppUtils.GRID_URL + "ring",
                AppUtils.BASE_URL + "/bigimage.htm?i=1", AppUtils.CART_URL, AppUtils.USER_INFO_URL};
        // search bar, toolbar, cart, edit, share, toolbar alpha
        int[][] expected = {{1, 0, 0, 0, 0, 255}, {0, 1, 1, 0, 0, 255}, {0, 1, 0, 0, 0, 0}, {0, 1, 0, 1, 0, 255}, {0, 1, 0, 0, 0, 255}};
        // All five URLs go to one activity opened as the cart page, so each onPageStarted must set
        // every view again from the URL; for example the big-image row leaves the toolbar visible
        // with alpha 0 and all menu items gone.
        for (int i = 0; i < urls.length; i++) {
            client(web).onPageStarted(web.webView, urls[i], null);
            View[] views = {web.searchBar, web.toolbar, web.cartMenuItem, web.editMenuItem, web.shareMenuItem};
            for (int v = 0; v < views.length; v++) {
                assertEquals(urls[i] + " view " + v, expected[i][v] == 1 ? View.VISIBLE : View.GONE, views[v].getVisibility());
            }
            assertEquals(urls[i], expected[i][5], web.toolbar.getBackground().getAlpha());
        }
    }

    @Test
    public void linksIntoDetailCartImageOrNewWindowOpenAnotherPage() {
        WebActivity web = open(AppUtils.GRID_URL + "ring", PageType.PT_GoodsList);
        // On a list page, a detail link opens a new activity with the link in its "Url" extra.
        client(web).shouldOverrideUrlLoading(web.webView, DETAIL);
        assertEquals(DETAIL, shadowOf(web).getNextStartedActivity().getStringExtra("Url"));

        String next = AppUtils.GRID_URL + "ring&page=2";
        // Another list page loads in the same web view, and no activity is started.
        client(web).shouldOverrideUrlLoading(web.webView, next);
        assertNull(shadowOf(web).getNextStartedActivity());
        assertEquals(next, shadowOf(web.webView).getLastLoadedUrl());

        WebActivity detail = open(DETAIL, PageType.PT_GoodsDetail);
        // On a detail page, another detail link starts no activity; adding newwindow=1 opens one
        // whose "PageType" extra is the detail ordinal.
        client(detail).shouldOverrideUrlLoading(detail.webView, AppUtils.BASE_URL + "/m_display.htm?id=8");
        assertNull(shadowOf(detail).getNextStartedActivity());
        client(detail).shouldOverrideUrlLoading(detail.webView, AppUtils.BASE_URL + "/m_display.htm?id=8&newwindow=1");
        assertEquals(PageType.PT_GoodsDetail.ordinal(), shadowOf(detail).getNextStartedActivity().getIntExtra("PageType", -1));
    }

    @Test
    public void menuEditsOpensCartSharesAndReloads() {
        WebActivity web = open(AppUtils.CART_URL, PageType.PT_Cart);
        // The edit item runs the page's Edit() script and switches its label; a second click
        // switches the label back.
        web.editMenuItem.performClick();
        assertEquals("javascript:Edit()", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals("取消", web.editMenuItem.getText().toString());
        web.editMenuItem.performClick();
        assertEquals("编辑", web.editMenuItem.getText().toString());

        // The cart item opens the cart page in a new activity.
        web.cartMenuItem.performClick();
        assertEquals(AppUtils.CART_URL, shadowOf(web).getNextStartedActivity().getStringExtra("Url"));

        web.shareMenuItem.performClick();
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals("分享给好友", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the page title and URL joined by one space, inside a chooser with its
        // own title.
        assertEquals(web.webView.getTitle() + " " + web.webView.getUrl(), share.getStringExtra(Intent.EXTRA_TEXT));

        // The toolbar_four menu action reloads the web view exactly once.
        web.toolbar.getMenu().performIdentifierAction(R.id.toolbar_four, 0);
        assertEquals(1, shadowOf(web.webView).getReloadInvocations());
    }

    @Test
    public void searchByButtonOrKeyboardLoadsGridAndCloseIconCloses() {
        WebActivity web = open(AppUtils.BASE_URL + "/m_search.htm", PageType.PT_Search);
        web.searchInput.setText("金 戒指");
        web.searchButton.performClick();
        // The query is URL-encoded as UTF-8 and added to GRID_URL, so each character becomes
        // percent-encoded bytes and the space becomes "+".
        assertEquals(AppUtils.GRID_URL + "%E9%87%91+%E6%88%92%E6%8C%87", shadowOf(web.webView).getLastLoadedUrl());

        web.searchInput.setText("银");
        // The keyboard's search action loads results the same way as the button.
        web.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(AppUtils.GRID_URL + "%E9%93%B6", shadowOf(web.webView).getLastLoadedUrl());

        web.findViewById(R.id.search_close).performClick();
        assertTrue(web.isFinishing());
        // The close icon finishes the activity with result code 101.
        assertEquals(101, shadowOf(web).getResultCode());
    }

    @Test
    public void backStepsInHistoryWhereAllowedElseClosesWithResult() {
        WebActivity web = open(AppUtils.USER_INFO_URL, PageType.PT_UserInfo);
        client(web).onPageStarted(web.webView, AppUtils.USER_INFO_URL, null);
        // Two history entries give the web view a page to go back to.
        shadowOf(web.webView).pushEntryToHistory(AppUtils.USER_INFO_URL);
        shadowOf(web.webView).pushEntryToHistory(AppUtils.BASE_URL + "/m_address.htm");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // On the user-info page, back steps back once in history and the activity stays open.
        assertTrue(MainTabsTest.pressKey(web.webView, back));
        assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
        assertFalse(web.isFinishing());

        // After the bridge's CloseNeedRefresh(true), the back arrow finishes with 102 instead of
        // 101.
        appWeb(web).CloseNeedRefresh(true);
        RegisterTest.navigationButton(web.toolbar).performClick();
        assertTrue(web.isFinishing());
        assertEquals(102, shadowOf(web).getResultCode());

        WebActivity cart = open(AppUtils.CART_URL, PageType.PT_Cart);
        client(cart).onPageStarted(cart.webView, AppUtils.CART_URL, null);
        shadowOf(cart.webView).pushEntryToHistory(AppUtils.CART_URL);
        shadowOf(cart.webView).pushEntryToHistory(AppUtils.CART_URL + "&step=2");
        // On the cart page, back ignores history and finishes with 101.
        assertTrue(MainTabsTest.pressKey(cart.webView, back));
        assertEquals(0, shadowOf(cart.webView).getGoBackInvocations());
        assertEquals(101, shadowOf(cart).getResultCode());
    }

    @Test
    public void appWebBridgeAnswersThePageAndHandlesChildResults() {
        AppPreferences.token = "tok123";
        AppPreferences.accountId = "alice";
        WebActivity web = open(AppUtils.USER_INFO_URL, PageType.PT_UserInfo);
        WebActivity bridge = appWeb(web);
        // GetVersion gives "1.0", and getUserName and getUserId return AppPreferences.token and
        // accountId as they stand.
        assertEquals("1.0", bridge.GetVersion());
        assertEquals("tok123", bridge.getUserName());
        assertEquals("alice", bridge.getUserId());
        bridge.ToastHint("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        bridge.UrlShare("http://www.store.example/m_display.htm?id=7", "http://www.store.example/p.jpg");
        Intent share = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // UrlShare shares the page URL and image URL joined by a space.
        assertEquals("http://www.store.example/m_display.htm?id=7 http://www.store.example/p.jpg", share.getStringExtra(Intent.EXTRA_TEXT));

        WebActivity.newInstance(web, DETAIL, 1, null, PageType.PT_GoodsDetail);
        // A child result of 102 reloads this page once.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivity(), 102, null);
        assertEquals(1, shadowOf(web.webView).getReloadInvocations());
        WebActivity.newInstance(web, DETAIL, 1, null, PageType.PT_GoodsDetail);
        // A child result of 103 finishes this page with 103 too, so it passes on up the chain.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivity(), 103, null);
        assertTrue(web.isFinishing());
        assertEquals(103, shadowOf(web).getResultCode());

        WebActivity other = open(AppUtils.USER_INFO_URL, PageType.PT_UserInfo);
        // CloseAndRefresh finishes with 102.
        appWeb(other).CloseAndRefresh();
        assertEquals(102, shadowOf(other).getResultCode());
    }

    @Test
    public void titleShowsExceptOnDetailAndProgressBarHidesAtEnd() {
        WebActivity web = open(AppUtils.USER_INFO_URL, PageType.PT_UserInfo);
        TextView title = web.findViewById(R.id.tv_title);
        chrome(web).onReceivedTitle(web.webView, "个人资料");
        // The page title shows in tv_title, except on detail pages, where it stays empty.
        assertEquals("个人资料", title.getText().toString());
        chrome(web).onProgressChanged(web.webView, 30);
        // The progress bar is visible below 100 and hidden at 100.
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        chrome(web).onProgressChanged(web.webView, 100);
        assertEquals(View.GONE, web.progressBar.getVisibility());

        WebActivity detail = open(DETAIL, PageType.PT_GoodsDetail);
        chrome(detail).onReceivedTitle(detail.webView, "金戒指");
        assertEquals("", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void pageAlertConfirmAndPromptAnswerThePage() {
        WebActivity web = open(AppUtils.USER_INFO_URL, PageType.PT_UserInfo);
        // JsResult needs a receiver; this one does nothing, so getResult() and wasCancelled() show
        // what the client decided.
        JsResult.ResultReceiver receiver = result -> { };

        JsResult alert = new JsResult(receiver);
        assertTrue(chrome(web).onJsAlert(web.webView, AppUtils.USER_INFO_URL, "已保存", alert));
        assertEquals("已保存", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The alert dialog is shown, and its result is already confirmed before any button is
        // pressed.
        assertTrue(alert.getResult());

        JsResult confirm = new JsResult(receiver);
        chrome(web).onJsConfirm(web.webView, AppUtils.USER_INFO_URL, "删除地址?", confirm);
        // For a confirm, the positive button confirms, and the neutral button cancels.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(confirm.getResult());
        JsResult refused = new JsResult(receiver);
        chrome(web).onJsConfirm(web.webView, AppUtils.USER_INFO_URL, "删除地址?", refused);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(shadowOf(refused).wasCancelled());

        JsPromptResult prompt = new JsPromptResult(receiver);
        chrome(web).onJsPrompt(web.webView, AppUtils.USER_INFO_URL, "昵称", "Bob", prompt);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        // The prompt's view is an EditText filled with the default value; the positive button
        // returns the text as it is when clicked.
        assertEquals("Bob", input.getText().toString());
        input.setText("Bobby");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Bobby", prompt.getStringResult());
        JsPromptResult cancelled = new JsPromptResult(receiver);
        chrome(web).onJsPrompt(web.webView, AppUtils.USER_INFO_URL, "昵称", "Bob", cancelled);
        // The neutral button cancels the prompt.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(shadowOf(cancelled).wasCancelled());
    }

    @Test
    public void fileChooserHandsPickedImageOrNothingBack() {
        WebActivity web = open(AppUtils.USER_INFO_URL, PageType.PT_UserInfo);
        List<Uri[]> picked = new ArrayList<>();
        ValueCallback<Uri[]> callback = picked::add;
        assertTrue(chrome(web).onShowFileChooser(web.webView, callback, null));
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri image = Uri.parse("content://media/external/images/1");
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        // An OK result with data passes an array holding just that URI to the callback.
        assertArrayEquals(new Uri[]{image}, picked.get(0));

        chrome(web).onShowFileChooser(web.webView, callback, null);
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled pick still calls the callback, with an empty array rather than null.
        assertEquals(0, picked.get(1).length);
    }
}
