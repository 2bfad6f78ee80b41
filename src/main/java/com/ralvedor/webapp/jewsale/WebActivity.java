/*
 * Shows a URL in AppWebView and adapts the layout, zoom and back behaviour to a PageType read from
 * the launch extras. Page script reaches the activity through the appWeb interface, which can read
 * user data, show toasts, share, and close the screen with result 101 (plain close), 102 (close
 * and refresh) or 103 (logout). newInstance launches it with request code 3, and onActivityResult
 * handles that same code for nested pages by reloading or logging out. A file picker opened for
 * the web view keeps its callback in a field until the picked result comes back.
 */
package com.ralvedor.webapp.jewsale;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvedor.common.util.ShareUtil;

import java.util.EnumSet;

public class WebActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Chooses the layout, the zoom settings and which pages skip in-page back navigation. onCreate
     * sets it from the PageType extra.
     */
    PageType pageType;
    AppWebView webView;
    ProgressBar progressBar;
    Toolbar toolbar;
    private TextView titleView;
    ActionMenuItemView cartMenuItem;
    ActionMenuItemView editMenuItem;
    ActionMenuItemView shareMenuItem;
    /**
     * Single-Uri callback stored by openFileChooser; onActivityResult answers it and then clears
     * it.
     */
    public ValueCallback mUploadMessage;
    /**
     * Uri-array callback stored by openImageChooser; it is cleared after one answer.
     */
    public ValueCallback mUploadMessageForAndroid5;
    LinearLayout searchBar;
    private ImageView searchIcon;
    EditText searchInput;
    Button searchButton;
    ProgressDialog progressDialog;
    int scrollTop = 0;
    private int retryCount = 0;
    private int loadCount = 0;
    /**
     * Set from page script through CloseNeedRefresh and read by CloseActivity to choose between
     * result 101 and result 102.
     */
    private boolean refreshOnClose = false;
    /**
     * Request codes for the two file-chooser paths, matched in onActivityResult.
     */
    public static final int FILECHOOSER_RESULTCODE = 101;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.pageType = PageType.PT_Other;
        // Expects the extras that newInstance builds; without any extras, bundle is null and the
        // next line throws.
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("Url");
        // The extra holds the enum ordinal written by newInstance, and values() turns it back into
        // the constant. An ordinal out of range throws.
        this.pageType = PageType.values()[bundle.getInt("PageType")];
        // Goods detail and image pages use the overlay layout, and every other type uses the plain
        // layout. Both layouts must supply the view ids looked up below.
        if (EnumSet.of(PageType.PT_GoodsDetail, PageType.PT_Image).contains(this.pageType)) {
            setContentView(R.layout.activity_web_overlay);
        } else {
            setContentView(R.layout.activity_web);
        }
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        setWindowFlags();
        initToolbar();
        initSearchBar();
        // initWebView runs just before loadUrl, so the clients, listeners and script interface are
        // in place for the first load.
        initWebView();
        this.webView.loadUrl(url);
    }

    private void initToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.toolbar.setVisibility(View.GONE);
        // The toolbar's own title is cleared because setTitleText writes the title to the separate
        // tv_title view instead.
        this.toolbar.setTitle(null);
        this.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_grey600_24dp);
        this.toolbar.setNavigationOnClickListener(new BackClickListener(this));
        setTitleText(null);
        this.toolbar.inflateMenu(R.menu.menu_web);
        // The menu item views exist only after inflateMenu, so these lookups must come after it.
        // toolbar_two holds the cart item and toolbar_one holds the edit item.
        this.cartMenuItem = (ActionMenuItemView) findViewById(R.id.toolbar_two);
        this.editMenuItem = (ActionMenuItemView) findViewById(R.id.toolbar_one);
        this.shareMenuItem = (ActionMenuItemView) findViewById(R.id.toolbar_three);
        this.toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));
    }

    void setTitleText(String title) {
        this.titleView.setText(title);
    }

    private void initWebView() {
        this.webView = (AppWebView) findViewById(R.id.web_view);
        WebSettings settings = this.webView.getSettings();
        String ua = settings.getUserAgentString();
        // Keeps the default user agent and appends a semicolon followed by
        // AppPreferences.userAgentTag.
        this.webView.getSettings().setUserAgentString(ua + ";" + AppPreferences.userAgentTag);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Exposes this activity to page script as appWeb. Page script can call the methods marked
        // @JavascriptInterface.
        this.webView.addJavascriptInterface(this, "appWeb");
        // Image pages also get pinch and on-screen zoom controls and load zoomed out to fit the
        // width.
        if (this.pageType == PageType.PT_Image) {
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(true);
            settings.setSupportZoom(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // This call replaces the one above it, so NARROW_COLUMNS is the layout in effect.
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        // Page loading, the back key, scrolling and progress are each handled by a helper that
        // holds this activity.
        this.webView.setWebViewClient(new PageWebViewClient(this));
        this.webView.setOnKeyListener(new BackKeyListener(this));
        this.webView.setOnCustomScrollChangeListener(new ScrollAlphaListener(this));
        this.webView.setWebChromeClient(new ProgressChromeClient(this));
    }

    /**
     * Returns true only when it actually called goBack, which tells closeOrBack not to close the
     * activity.
     */
    private boolean goBackIfPossible() {
        boolean flag = false;
        boolean canGoBack = this.webView.canGoBack();
        // Pages of these types never navigate back inside the web view
        if (!EnumSet.of(PageType.PT_Image, PageType.PT_GoodsDetail, PageType.PT_GoodsList, PageType.PT_Cart, PageType.PT_Search).contains(this.pageType)) {
            flag = canGoBack;
        }
        if (flag) {
            this.webView.goBack();
        }
        return flag;
    }

    /**
     * The search bar starts hidden. Its close icon, search button and keyboard action each get a
     * listener that holds this activity.
     */
    private void initSearchBar() {
        this.searchBar = (LinearLayout) findViewById(R.id.search_bar);
        this.searchBar.setVisibility(View.GONE);
        this.searchIcon = (ImageView) findViewById(R.id.search_close);
        this.searchInput = (EditText) findViewById(R.id.search_input);
        this.searchButton = (Button) findViewById(R.id.search_button);
        this.searchIcon.setOnClickListener(new CloseClickListener(this));
        this.searchButton.setOnClickListener(new SearchClickListener(this));
        this.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    private void setWindowFlags() {
        Window window = getWindow();
        // Turns on hardware acceleration for this window before the toolbar, search bar and web
        // view are set up.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @JavascriptInterface
    public void CloseNeedRefresh(boolean needRefresh) {
        this.refreshOnClose = needRefresh;
    }

    @JavascriptInterface
    public String GetVersion() {
        return AppUtils.getVersionName();
    }

    @JavascriptInterface
    public String getUserName() {
        // Returns AppPreferences.token under the name getUserName.
        return AppPreferences.token;
    }

    @JavascriptInterface
    public String getUserId() {
        return AppPreferences.accountId;
    }

    @JavascriptInterface
    public void ToastHint(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void Logout() {
        // Result 103 asks the opener to log out. onActivityResult handles 103 from a child
        // WebActivity by calling this same method, so a logout from a nested page closes each
        // WebActivity up the chain.
        setResult(103);
        finish();
    }

    @JavascriptInterface
    public void UrlShare(String shareUrl, String picUrl) {
        ShareUtil.share(this, "分享给好友", shareUrl, picUrl, null);
    }

    @JavascriptInterface
    public void CloseActivity() {
        // With refreshOnClose set, closes with 102 instead of 101, so a parent WebActivity reloads
        // its page.
        if (this.refreshOnClose) {
            CloseAndRefresh();
        } else {
            setResult(101);
            finish();
        }
    }

    @JavascriptInterface
    public void CloseAndRefresh() {
        setResult(102);
        finish();
    }

    /**
     * Classifies a URL by looking for marker substrings in the lowercased URL, in this priority:
     * grid, display, search, cart, confirm order, big image, user info. The first match wins, and
     * no match gives PT_Other. For example, a URL containing both GRID_MARK and CART_MARK becomes
     * PT_GoodsList. Markers with uppercase letters can never match, and a null url throws.
     */
    public static PageType GetPageTypeByUrl(String url) {
        PageType pt = PageType.PT_Other;
        if (pt == PageType.PT_Other) {
            if (url.toLowerCase().indexOf(AppUtils.GRID_MARK) > -1) {
                pt = PageType.PT_GoodsList;
            } else {
                pt = PageType.PT_Other;
            }
        }
        // Each later check runs only while pt is still PT_Other, which turns the sequence into a
        // priority order.
        if (pt == PageType.PT_Other) {
            if (url.toLowerCase().indexOf(AppUtils.DISPLAY_MARK) > -1) {
                pt = PageType.PT_GoodsDetail;
            } else {
                pt = PageType.PT_Other;
            }
        }
        if (pt == PageType.PT_Other) {
            if (url.toLowerCase().indexOf(AppUtils.SEARCH_MARK) > -1) {
                pt = PageType.PT_Search;
            } else {
                pt = PageType.PT_Other;
            }
        }
        if (pt == PageType.PT_Other) {
            if (url.toLowerCase().indexOf(AppUtils.CART_MARK) > -1) {
                pt = PageType.PT_Cart;
            } else {
                pt = PageType.PT_Other;
            }
        }
        if (pt == PageType.PT_Other) {
            if (url.toLowerCase().indexOf(AppUtils.COMFIRM_ORDER_MARK) > -1) {
                pt = PageType.PT_ComfirmOrder;
            } else {
                pt = PageType.PT_Other;
            }
        }
        if (pt == PageType.PT_Other) {
            if (url.toLowerCase().indexOf(AppUtils.BIG_IMAGE_MARK) > -1) {
                pt = PageType.PT_Image;
            } else {
                pt = PageType.PT_Other;
            }
        }
        if (pt == PageType.PT_Other) {
            if (url.toLowerCase().indexOf(AppUtils.USER_INFO_MARK) > -1) {
                pt = PageType.PT_UserInfo;
            } else {
                pt = PageType.PT_Other;
            }
        }
        return pt;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri result;
        Uri uri;
        // Request code 3 is the one newInstance uses. Result 102 reloads this page, 103 passes the
        // logout up, and 101 or any other code is ignored.
        if (requestCode == 3) {
            switch (resultCode) {
                case 102:
                    this.webView.reload();
                    return;
                case 103:
                    Logout();
                    return;
                default:
                    return;
            }
        }
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (this.mUploadMessage != null) {
                // A cancelled pick or a missing intent passes null to the callback.
                uri = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
                this.mUploadMessage.onReceiveValue(uri);
                // Clearing the callback means a later result with this code passes nothing on.
                this.mUploadMessage = null;
                return;
            }
            return;
        }
        // When nothing was picked, an empty array is passed instead of null.
        if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5 && this.mUploadMessageForAndroid5 != null) {
            if (intent == null || resultCode != RESULT_OK) {
                result = null;
            } else {
                result = intent.getData();
            }
            if (result != null) {
                this.mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                this.mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
            }
            // Cleared after one answer, so the same callback is never invoked twice.
            this.mUploadMessageForAndroid5 = null;
        }
    }

    /**
     * Stores the callback and then opens a chooser limited to openable image content. The answer
     * comes back in onActivityResult under FILECHOOSER_RESULTCODE.
     */
    void openFileChooser(ValueCallback<Uri> uploadMsg) {
        this.mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    /**
     * Works like openFileChooser but for the array callback, building the chooser intent by hand
     * with EXTRA_INTENT and EXTRA_TITLE.
     */
    final void openImageChooser(ValueCallback<Uri[]> uploadMsg) {
        this.mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    /**
     * context must be an Activity because of the cast below, and a plain Context throws
     * ClassCastException. The page type is stored as its ordinal, which onCreate decodes.
     */
    public static void newInstance(Context context, String url, int requestCode, String postData, PageType pageType) {
        Bundle bundle = new Bundle();
        bundle.putString("Url", url);
        bundle.putInt("httpRequest", requestCode);
        bundle.putInt("PageType", pageType.ordinal());
        bundle.putString("PostData", postData);
        // The activity is always started with request code 3, the code onActivityResult checks.
        // The requestCode argument is carried only as the httpRequest extra.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 3);
    }

    /**
     * Steps back in the page history when goBackIfPossible allows it. Otherwise it closes through
     * CloseActivity, where refreshOnClose decides between result 101 and result 102.
     */
    final void closeOrBack() {
        if (!goBackIfPossible()) {
            CloseActivity();
        }
    }
}
