/*
 * Shows one web page of the store inside a configured WebView and bridges it to native features.
 * newInstance packs the URLs, request type, post data and tab into arguments, and onCreate unpacks
 * them. onCreateView then loads the stored session, sets up the toolbar for the tab, configures
 * the WebView and issues the first GET or POST. Helper listeners read the package fields directly,
 * and pages call the JavaScript methods through the appWebFragment object. File picks start with
 * request code 101 or 102 and finish in onActivityResult.
 */
package com.ralvedor.webapp.jewsale;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

import com.ralvedor.common.util.ShareUtil;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link LogoutListener} interface
 * to handle interaction events.
 * Use the {@link WebPageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WebPageFragment extends Fragment {

    private String rootUrl;
    private String url;
    private int requestType;
    private String postData;
    private NavTab navTab;
    private TextView titleView;
    private Toolbar toolbar;
    private ActionMenuItemView orderMenuItem;
    private ActionMenuItemView accountMenuItem;
    /**
     * Page titles keyed by exact URL, read by AppWebViewClient when a page finishes.
     */
    Map titleMap=new HashMap();
    /**
     * Once true, finished pages no longer change the title.
     */
    boolean pageReady;
    ProgressBar progressBar;
    AppWebView webView;
    /**
     * Image-chooser callback from launchImageChooser; it is answered with a Uri array, which is
     * empty when nothing was picked.
     */
    public ValueCallback uploadCallback;
    /**
     * File-chooser callback from startFileChooser; it is answered with a single Uri or null.
     */
    public ValueCallback fileCallback;

    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    LogoutListener listener;

    public static WebPageFragment newInstance(String rootUrl, String url, int requestType, String postData, NavTab navTab) {
        WebPageFragment fragment = new WebPageFragment();
        Bundle args = new Bundle();
        args.putString("RootUrl", rootUrl);
        args.putString("Url", url);
        args.putInt("httpRequest", requestType);
        args.putString("PostData", postData);
        // The tab travels as its ordinal, so navTab must not be null, and onCreate maps it back by
        // index.
        args.putInt("IsAccountInfo",navTab.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    public WebPageFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the callback until onActivityResult answers request code 101; a second call before
     * then replaces the first callback without answering it.
     */
    void startFileChooser(ValueCallback filePathCallback){
        this.fileCallback=filePathCallback;
        Intent filePickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        filePickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        filePickerIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(filePickerIntent, "File Chooser"), 101);
    }

    void setTitleText(String value){
        this.titleView.setText(value);
    }

    /**
     * Wraps the image picker in an explicit chooser, and the pick comes back under request code
     * 102 to uploadCallback.
     */
    final void launchImageChooser(ValueCallback filePathCallback) {
        this.uploadCallback=filePathCallback;
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType("image/*");
        Intent intent = new Intent(Intent.ACTION_CHOOSER);
        intent.putExtra(Intent.EXTRA_INTENT, contentIntent);
        intent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(intent, 102);
    }

    private void setupWebView() {

        // Exposes this fragment to page scripts as appWebFragment; only the JavascriptInterface
        // methods below are meant for pages to call.
        webView.addJavascriptInterface(this,"appWebFragment");

        WebSettings webSettings = webView.getSettings();
        String ua=webSettings.getUserAgentString();
        try {
            Method method;
            // Reflection turns universal file-URL access off on API 16 and later; any failure is
            // printed and setup continues.
            if(Build.VERSION.SDK_INT>=16) {
                method = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{boolean.class});
                if (method != null) {
                    method.invoke(webView.getSettings(), false);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        // The app tag is appended after a semicolon and comes only from the static field, so it
        // must be set before the view is built, or the text null is appended.
        webSettings.setUserAgentString(ua+ ";" + AppPreferences.userAgentTag);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Clients and listeners are attached before onCreateView issues the first load, so the
        // first page already gets title handling and link routing.
        webView.setWebViewClient(new AppWebViewClient(this));
        webView.setOnCustomScrollChangeListener(new ScrollChangeListener(this));
        webView.setOnKeyListener(new FragmentBackKeyListener(this));
        webView.setWebChromeClient(new FragmentProgressChromeClient(this));
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     */
    @JavascriptInterface
    public void CallPhoneNo(String phoneNo){
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNo));
        startActivity(intent);
    }

    @JavascriptInterface
    public void Logout(){
        listener.logout();
    }

    /**
     * 分享APP给好友
     * @param shareUrl
     */
    @JavascriptInterface
    public void ShareAPP(String shareUrl){
        ShareUtil.share(getActivity(),"分享APP给好友",getString(R.string.shareSlogan),shareUrl,null);
    }

    @JavascriptInterface
    public void ShowSetting(){
        Intent intent=new Intent(getActivity(),SettingActivity.class);
        // Started from the activity with code 4, so the result goes to the activity's
        // onActivityResult rather than this fragment's.
        getActivity().startActivityForResult(intent,4);
    }

    @JavascriptInterface
    public void ToastHint(String text){
        Toast.makeText(getActivity(),text,Toast.LENGTH_SHORT).show();
    }

    /**
     * rootUrl is not lowercased while the current URL is, so a root containing capitals never
     * matches.
     */
    public Boolean isAtRootUrl(){
        return getCurrentUrl().indexOf(rootUrl)>-1;
    }

    public void loadPage(String url,int httpRequest,String postData){
        // Type 1 loads by GET and type 2 by POST; any other value loads nothing.
        switch(httpRequest){
            case 1:
                webView.loadUrl(url);
                break;
            case 2:
                webView.postUrl(url, EncodingUtils.getBytes(this.postData, "BASE64"));
                break;

        }
    }

    public void refreshPrice(){
        if(webView!=null){
            // Runs the page's Gprice script, and is skipped before the view has been created.
            webView.loadUrl("javascript:Gprice()");
        }
    }

    public String getCurrentUrl(){
        return webView.getUrl().toLowerCase();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Code 3 reloads only when the result code is 102; other results leave the page as it is.
        if(requestCode== 3){
            if(resultCode== 102){
                //返回后刷新当前页面
                loadPage(webView.getUrl(), 1, null);
            }
        }else
        if (requestCode == 101) {
            if (fileCallback != null) {
                // Cancellation or a missing intent delivers null, so a pending pick always gets an
                // answer.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                fileCallback.onReceiveValue(result);
                // Clearing the callback ensures each one is answered only once.
                fileCallback = null;
            }
        } else
        if (requestCode == 102) {
            if (uploadCallback != null) {
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                if (result != null) {
                    uploadCallback.onReceiveValue(new Uri[]{result});
                } else {
                    // An empty array, not null, reports that nothing was chosen.
                    uploadCallback.onReceiveValue(new Uri[]{ });
                }
                uploadCallback = null;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof LogoutListener) {
            listener = (LogoutListener) activity;
        } else {
            // Attaching to an activity without LogoutListener fails at once rather than at the
            // first logout.
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rootUrl = getArguments().getString("RootUrl");
            url = getArguments().getString("Url");
            requestType = getArguments().getInt("httpRequest");
            postData=getArguments().getString("PostData");
            // The tab is rebuilt by ordinal index, matching newInstance.
            navTab=NavTab.values()[getArguments().getInt("IsAccountInfo")];
            // An empty Url argument falls back to the root URL.
            if(url.equals("")){
                url=rootUrl;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reloads the persisted session before the WebView is configured.
        AppPreferences.loadSession(getActivity());
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_webpage, container, false);
        titleView=(TextView)view.findViewById(R.id.tv_title);
        toolbar=(Toolbar)view.findViewById(R.id.toolbar);
        toolbar.setTitle(null);
        toolbar.inflateMenu(R.menu.menu_main);
        // The toolbar starts hidden; only Order, Service and Account show it, and Home and Cart
        // get no title.
        toolbar.setVisibility(View.GONE);
        //订单，用户中心菜单默认隐藏
        orderMenuItem=(ActionMenuItemView)view.findViewById(R.id.menu_order);
        orderMenuItem.setVisibility(View.GONE);
        accountMenuItem =(ActionMenuItemView)view.findViewById(R.id.menu_account);
        accountMenuItem.setVisibility(View.GONE);
        toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));

        //设置导航标题内容
        switch(navTab){
            case Cart:

                break;
            case Order:
                setTitleText("订单");
                toolbar.setVisibility(View.VISIBLE);
                orderMenuItem.setVisibility(View.VISIBLE);
                break;
            case Service:
                setTitleText("服务");
                toolbar.setVisibility(View.VISIBLE);
                break;
            case Account:
                setTitleText("用户中心");
                toolbar.setVisibility(View.VISIBLE);
                accountMenuItem.setVisibility(View.VISIBLE);
                break;
        }

        progressBar=(ProgressBar)view.findViewById(R.id.progressBar);
        webView=(AppWebView)view.findViewById(R.id.web_view);
        // Setup must come before the first load so the agent string, script bridge and clients are
        // already in place.
        setupWebView();

        switch(requestType){
            case 1://GET
                webView.loadUrl(url);
                break;
            case 2://POST
                webView.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
                break;
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the fragment's pause to the WebView, and onResume below undoes it.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
}
