/*
 * Hosts a single WebView screen whose target URL and options come from the query parameters of the
 * launching intent's data URI. handleIntentUri builds the page URL from those parameters and loads
 * it; the WebViewClient then routes in-page navigation, adds device parameters to matching links,
 * and on each finished load injects login info and shows either the page or the error view. Login
 * data reaches the app's own hosts by two routes: a LOGINSIGN cookie set in syncCookies and a
 * setUserInfo JavaScript call. The user-agent suffix and the JsBridge object named "application"
 * are installed in onCreate, before the first load.
 */
package com.lemon.google;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.interceptor.DevConfig;
import app.util.SessionState;
import app.util.DebugLog;
import app.util.LinkOpener;
import app.util.ScreenUtil;
import app.util.StringUtils;
import app.util.UriRouter;

import com.solmetec.library.base.DeviceInfo;
import com.solmetec.library.base.activity.BaseToolBarActivity;
import com.solmetec.library.base.bean.EventBusMsgBean;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseToolBarActivity {
    public WebView webView;
    public String loadingText;
    /**
     * 主框架页面加载出错
     */
    private boolean hasError = false;

    private LinearLayout errorView;
    private View errorBackButton;
    private TextView errorActionButton;

    public AnimationDrawable loadingAnimation;
    public View loadingView;
    public ImageView loadingImage;
    public TextView loadingMessage;
    public boolean showLoading;

    private boolean showToolBar = false;
    /**
     * Set after the first onResume, so only later resumes re-inject user info.
     */
    private boolean resumed = false;
    private int retryCount = 0;
    public String currentUrl;
    /**
     * Keeps the first URL resolved by handleIntentUri; onNewIntent loads a new currentUrl but
     * leaves this unchanged.
     */
    private String originalUrl;
    public WebSettings webSettings;
    /**
     * From the backRefresh query parameter; when it is true, leaving with no WebView history
     * reports RESULT_OK to the caller.
     */
    private boolean backRefresh;
    public String userAgent;
    public String pageTitle;
    private TextView titleView;
    public boolean showShare = false;
    /**
     * 以 "application" 名称注册给H5页面调用的js对象
     */
    public class JsBridge {
        @JavascriptInterface
        public void buySingleProduct(String uid, String pwd) {
        }

        @JavascriptInterface
        public void takePhotoClient() {
        }

        @JavascriptInterface
        public void buyProduct(String uid, String pwd) {
        }

        @JavascriptInterface
        public void reLoadPage() {
            if (webView != null) {
                // JS桥在自己的线程上调用,WebView只能在主线程操作
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.reload();
                    }
                });
            }
        }

        @JavascriptInterface
        public void backPrevPage() {
            finish();
        }

        @JavascriptInterface
        public void pageFinish(String eventName) {
            //H5页面完成
            if(StringUtils.isNotEmpty(eventName) && eventName.equals("setUserInfo")){
                //如果是该回调函数setUserInfo,则在当前任务完成之后再次注入用户信息
                injectUserInfoDelayed();

            }
        }

        @JavascriptInterface
        public void h5RequestStatus(String status) {
        }
    }

    /**
     * Drives the loading overlay while a page loads and copies the page title into the toolbar.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100% nothing happens here, because onPageFinished hides the overlay and stops the
            // animation.
            if (newProgress != 100 && showLoading) {
                /**
                 * 页面加载进度条
                 */
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    if(loadingMessage != null){
                        loadingMessage.setText(TextUtils.isEmpty(loadingText)? "" : loadingText);
                        // The message view is hidden rather than left blank when no loadingText
                        // parameter was passed.
                        loadingMessage.setVisibility(TextUtils.isEmpty(loadingText) ? View.GONE : View.VISIBLE);
                    }
                    // The animation is started only when the image background is an
                    // AnimationDrawable; the started instance is kept so that onPageFinished and
                    // onDestroy can stop it.
                    if(loadingImage != null && loadingImage.getBackground() instanceof AnimationDrawable){
                        loadingAnimation = (AnimationDrawable)loadingImage.getBackground();
                        loadingAnimation.start();
                    }
                }


            }
        }

        /**
         * 设置页面的标题
         *
         * @param view
         * @param title 页面的标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            pageTitle = title;
            Uri schemeUri = getIntent().getData();
            // The page title replaces the toolbar title only when the intent data URI has no title
            // parameter, so a title passed by the caller wins over the page's own.
            if (schemeUri != null && TextUtils.isEmpty(schemeUri.getQueryParameter("title"))) {
                if (title != null) {
                    setTitle(title);
                }
            }
        }
    };

    /**
     * Runs the load lifecycle. onPageStarted clears hasError, either onReceivedError overload may
     * set it during the load, and onPageFinished reads it to choose between the WebView and the
     * error view.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onPageLoaded(url);
            DebugLog.logDebug("onMainEvent-----onPageFinished");
            // Runs on every finished load, including in-page navigations; injectUserInfo itself
            // skips pages outside the app's own hosts.
            injectUserInfo();
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if(loadingAnimation != null){
                loadingAnimation.stop();
            }
            if (hasError) {
                webView.setVisibility(View.GONE);
                // The error back button is hidden only when showToolBar is false; with showToolBar
                // the toolbar is hidden, so the error view keeps its own back button.
                if (errorBackButton != null && !showToolBar) {
                    errorBackButton.setVisibility(View.GONE);
                }
                errorView.setVisibility(View.VISIBLE);
            } else {
                webView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            hasError = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On M and newer the request-based overload below handles errors and ignores failed
            // subresources, so this legacy path only flags errors on older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            hasError = true;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
                hasError = true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLog.logDebug("shouldOverrideUrlLoading="+url);
            /**
             * 规则:xmtj://mkz 与 app:// 链接交由LinkOpener处理,
             * 需要设备参数的mkz链接附加参数后用Webview加载,其余非http链接使用系统intent
             */
            if (url.startsWith("xmtj://mkz") || url.startsWith("app://")) {
                LinkOpener.openLink(WebViewActivity.this, url);
                return true;
            }
            if (needsDeviceParams(url)) {
                syncCookies(url);
                // Loaded here instead of returning false, so the page that opens carries the
                // device query parameters; the cookie is refreshed for the same URL first.
                view.loadUrl(appendDeviceParams(url));
                return true;
            }
            try {
                //仅仅处理非http请求
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } catch (Exception e) {
                //防止crash
                return true;
            }
        }
    };

    /**
     * A null data URI, or one without a url parameter, finishes the screen with RESULT_OK instead
     * of showing an empty page.
     */
    private void handleIntentUri(Uri schemeUri) {
        if (schemeUri != null) {
            String showToolBarParam = schemeUri.getQueryParameter("showToolBar");
            // Only the exact value "1" counts; any other value or absence leaves showToolBar
            // false.
            showToolBar = StringUtils.isNotEmpty(showToolBarParam) && showToolBarParam.equals("1");
            if (showToolBar) {
                toolbar.setVisibility(View.GONE);
            }
            String title = schemeUri.getQueryParameter("title");
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.mkz_title_default);
            }
            currentUrl = schemeUri.getQueryParameter("url");
            // Detail pages listed here always hide the toolbar, whatever showToolBar says.
            if (currentUrl != null && (currentUrl.contains("product-detail")||currentUrl.contains("priority-detail")||currentUrl.contains("box-detail")||currentUrl.contains("wap/detail")||currentUrl.contains("box-single-detail"))) {
                toolbar.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(currentUrl)) {
                Set<String> paramNames = schemeUri.getQueryParameterNames();
                if (paramNames != null && !paramNames.isEmpty()) {
                    for (String paramName : paramNames) {
                        if (!paramName.equals("url") && !currentUrl.contains(paramName + "=")) {
                            currentUrl = currentUrl + (!currentUrl.contains("?") ? "?" : "&");
                            currentUrl = currentUrl + paramName + "=" + Uri.encode(schemeUri.getQueryParameter(paramName));
                        }
                    }
                }
                setTitle(title);
                // The cookie is set before loadUrl so that the first request already carries
                // LOGINSIGN.
                syncCookies(currentUrl);
                if (TextUtils.isEmpty(originalUrl)) {
                    originalUrl = currentUrl;
                }
                loadUrl(webView, currentUrl);
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Used for loads the app starts itself; in-page navigation goes through
     * shouldOverrideUrlLoading, which applies the same device-parameter rule.
     */
    private void loadUrl(WebView webView, String url) {
        if (needsDeviceParams(url)) {
            webView.loadUrl(appendDeviceParams(url));
        } else {
            webView.loadUrl(url);
        }
    }

    private boolean needsDeviceParams(String url) {
        return !url.startsWith("xmtj://mkz") && url.contains("mkz") && !url.contains("html");
    }

    private String appendDeviceParams(String url) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (uri.getQueryParameter("device_udid") == null) {
            builder.appendQueryParameter("device_udid", DeviceInfo.deviceId);
        }
        if (uri.getQueryParameter("device_name") == null) {
            builder.appendQueryParameter("device_name", DeviceInfo.deviceModel);
        }
        if (uri.getQueryParameter("device_resolution") == null) {
            builder.appendQueryParameter("device_resolution", ScreenUtil.screenSize);
        }
        if (uri.getQueryParameter("platform") == null) {
            builder.appendQueryParameter("platform", "Android");
        }
        if (uri.getQueryParameter("system_name") == null) {
            builder.appendQueryParameter("system_name", "Android");
        }
        if (uri.getQueryParameter("system_version") == null) {
            builder.appendQueryParameter("system_version", String.valueOf(Build.VERSION.SDK_INT));
        }
        if (uri.getQueryParameter("app_id") == null) {
            builder.appendQueryParameter("app_id", "301");
        }
        if (uri.getQueryParameter("app_version") == null) {
            builder.appendQueryParameter("app_version", DeviceInfo.versionName);
        }
        return builder.toString();
    }

    /**
     * 配置WebSettings
     *
     * @param settings
     */
    protected void configureWebSettings(WebSettings settings) {
        // Kept in a field because updateUserAgent returns without changes until both webSettings
        // and userAgent are set.
        webSettings = settings;
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network, so even with the app cache
        // enabled pages are not served stale.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setGeolocationEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The setter is looked up by reflection, and any exception is swallowed, so the
            // setting is simply skipped where the method cannot be called.
            Class<?> clazz = settings.getClass();
            try {
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(settings, false);
                }
            } catch (Exception e) {
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //https页面不加载http资源
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            try {
                settings.setMediaPlaybackRequiresUserGesture(false);
            } catch (Exception e) {
                // Failed to set video auto play
            }
        }
        // Captures the WebView's default user agent, which updateUserAgent uses as the base for
        // its suffix.
        userAgent = settings.getUserAgentString();
    }
    protected void onPageLoaded(String url){

    }

    /**
     * 生成用户信息JSON并注入页面
     */
    private void injectUserInfo() {
        // Login data is passed only to pages on isOwnPage hosts. A missing uid or token is sent as
        // an empty string, so the page always gets all three keys.
        if (!isOwnPage(webView.getUrl())) {
            return;
        }
        String uid = SessionState.loginUid;
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        String authToken = SessionState.authToken;
        if (TextUtils.isEmpty(authToken)) {
            authToken = "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("sign", authToken);
            jsonObject.put("appname", "yihua_android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = jsonObject.toString();
        // Calls the page's global setUserInfo function with the JSON text wrapped in single
        // quotes.
        webView.loadUrl("javascript:setUserInfo('" + params + "')");

    }
    /**
     * 通过post在当前任务之后将用户信息返回给webView
     */
    private void injectUserInfoDelayed(){
        if(webView != null){
            DebugLog.logDebug("setAppInfoDraw");
            // A zero delay still queues the work on the UI thread after the current message.
            // JsBridge calls arrive on a background thread, and the WebView may only be touched
            // from the UI thread.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs the same host check and payload build as injectUserInfo, but at the
                    // time the posted task runs.
                    if (!isOwnPage(webView.getUrl())) {
                        return;
                    }
                    String uid = SessionState.loginUid;
                    if (TextUtils.isEmpty(uid)) {
                        uid = "";
                    }
                    String authToken = SessionState.authToken;
                    if (TextUtils.isEmpty(authToken)) {
                        authToken = "";
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("uid", uid);
                        jsonObject.put("sign", authToken);
                        jsonObject.put("appname", "yihua_android");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String params = jsonObject.toString();
                    webView.loadUrl("javascript:setUserInfo('" + params + "')");
                }
            },0);
        }
    }


    /**
     * 登录信息只交给应用自己的页面:接口与门户的地址,开发环境下还有开发地址
     */
    private boolean isOwnPage(String url) {
        // An empty URL or one without a host, such as a javascript: or about: URL, is never
        // treated as the app's own.
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // The development host is accepted only while DevConfig reports the dev environment.
        return host.equals("api.drama-app.example") || host.equals("m.app-portal.example")
                || (DevConfig.isDevEnv() && host.equals(Uri.parse(DevConfig.getDevHost(this)).getHost()));
    }

    public void syncCookies(String url) {
        try {
            // Does nothing for logged-out users or foreign hosts, so LOGINSIGN is only ever sent
            // to the app's own pages.
            if (TextUtils.isEmpty(SessionState.loginUid) || !isOwnPage(url)) {
                return;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Before Lollipop, CookieSyncManager must exist before CookieManager is used, and
                // its sync call below pushes the cookie to storage.
                CookieSyncManager.createInstance(this);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Session cookies are cleared first, so a LOGINSIGN left from an earlier login
                // does not linger beside the new one.
                cookieManager.removeSessionCookie();
            } else {
                cookieManager.removeSessionCookies(null);
                cookieManager.flush();
            }

            // uid and token are joined with ":" and URL-encoded. Example: uid 42 and token ab give
            // "LOGINSIGN=42%3Aab".
            String loginSign = "LOGINSIGN=" + URLEncoder.encode(SessionState.loginUid + ":" + SessionState.authToken);
            cookieManager.setCookie(url, loginSign);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.flush();
            }
        } catch (Exception e) {
            DebugLog.logError("cookieManager设置异常");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            // Re-syncs the cookie for currentUrl before going back in history, so the earlier page
            // reloads while logged in.
            syncCookies(currentUrl);
            webView.goBack();
        } else {
            if (backRefresh) {
                setResult(RESULT_OK);
            }
            super.onBackPressed();
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before any other setup and unregistered in onDestroy; onMainEvent is the
        // subscriber.
        EventBus.getDefault().register(this);
        Uri schemeUri = getIntent().getData();
        // A showShare value of "0" sets showShare to true, which makes getToolbarLayoutId return
        // the share toolbar layout.
        String showShareParam = UriRouter.getQueryParam(getIntent(), "showShare","");
        if(StringUtils.isNotEmpty(showShareParam) && "0".equals(showShareParam)){
            showShare = true;
        }

        // These options are read before super.onCreate, so the fields are already set when the
        // base class builds its views.
        backRefresh = UriRouter.getQueryParam(getIntent(), "backRefresh", false);
        showLoading = UriRouter.getQueryParam(getIntent(), "showloading", true);
        loadingText = UriRouter.getQueryParam(getIntent(), "loadingText", "");

        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        setDividerVisible(false);
        setNavigationIcon(R.mipmap.ic_navbar_return);

        titleView = findViewById(R.id.web_tv_title);


        webView = findViewById(R.id.webview);
        webView.setBackgroundColor(Color.TRANSPARENT);
        loadingView = findViewById(R.id.loading_view);
        loadingImage = findViewById(R.id.loading_img);
        loadingMessage = findViewById(R.id.loading_message);
        // Must run before updateUserAgent, which needs the settings and default user agent
        // captured here.
        configureWebSettings(webView.getSettings());

        // Installed before the first load, so the page can call window.application as soon as it
        // runs.
        webView.addJavascriptInterface(new JsBridge(), "application");
        // set webview to be able to download
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }catch (Exception e){
                    DebugLog.logDebug("h5调用下载异常");
                }

            }
        });
        webView.setWebChromeClient(chromeClient);
        initErrorView();
        updateUserAgent();
        // The first load is issued here, and the WebViewClient is attached right after it.
        handleIntentUri(schemeUri);
        webView.setWebViewClient(webViewClient);
    }


    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before the animation is stopped and the subscriber
            // unregistered; the base class runs its teardown last.
            webView.destroy();
        }
        if(loadingAnimation != null){
            loadingAnimation.stop();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onMainEvent(EventBusMsgBean messageBean){
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the same parsing path as onCreate. A new intent without data or a url parameter
        // finishes this screen.
        Uri schemeUri = intent.getData();
        handleIntentUri(schemeUri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the first resume, because the initial load injects user info in onPageFinished.
        // Later resumes push fresh login data after another screen may have changed it.
        if (resumed) {
            injectUserInfo();
            resumed = true;
        }
        resumed = true;
    }

    /**
     * showShare为true时使用带分享按钮的toolbar布局
     *
     * @return 布局ID
     */
    @Override
    protected int getToolbarLayoutId() {
        if(showShare){
            return R.layout.layout_share_toolbar_content;
        }
        return super.getToolbarLayoutId();
    }

    @Override
    public void setTitle(CharSequence title) {
        // titleView is looked up only in onCreate, so an earlier setTitle reaches only the base
        // class title.
        super.setTitle(title);
        if(titleView != null){
            titleView.setText(title);
        }
    }

    protected void initErrorView() {
        errorView = findViewById(R.id.error_view);
        errorBackButton = findViewById(R.id.btn_error_back);
        View ib = findViewById(R.id.error_iv_back);
        if (ib != null) {
            ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        TextView errorMessageView = findViewById(R.id.error_txt);
        errorMessageView.setTextColor(getResources().getColor(R.color.mkz_gray8));
        errorActionButton = findViewById(R.id.btn_action);
        // Retry clears hasError and hides the error view before reloading, so a successful reload
        // ends in the page-visible branch of onPageFinished.
        errorActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasError = false;
                errorView.setVisibility(View.GONE);
                webView.reload();
            }
        });
    }

    protected int getContentLayoutId() {
        return R.layout.activity_webview;
    }


    /**
     * Because the suffix is built on the default user agent captured in configureWebSettings,
     * calling this again sets a fresh string instead of stacking another suffix. The early return
     * covers a base user agent that already contains app_id.
     */
    public void updateUserAgent() {
        // 防止 重复添加UA
        if (userAgent != null && userAgent.contains("app_id")) {
            return;
        }

        if (null != webSettings && null != userAgent) {
            String uid = SessionState.loginUid;
            if (TextUtils.isEmpty(uid)) {
                uid = "";
            }
            int userPlatformGender =   DeviceInfo.densityDpi;
            // usersex is the parity of densityDpi plus one; for example, a densityDpi of 480
            // becomes 481 and gives 1.
            String UA = userAgent + ";app_id=301" + ";app_version=" + DeviceInfo.versionName + ";device_id="
                    + DeviceInfo.deviceId + ";appname=yihua" + ";os=android"
                    + ";channel=" + DeviceInfo.channel+";configversion="
                    + "1.0.0" + ";sdkversion=" + String.valueOf(Build.VERSION.SDK_INT) + ";app_version=" + DeviceInfo.versionName
                    + ";usersex=" + (++userPlatformGender) % 2 + ";uid=" + uid;
            DebugLog.logDebugTagged("DataOpt","webUa信息为：" + UA);
            webSettings.setUserAgentString(UA);
        }
    }


}
