/*
 * Shows a full-screen WebView page inside an activity delegate for account login and payment
 * flows. Page scripts report login, logout, payment results and cookie actions through a
 * JavaScript bridge. onCreate builds the views, configures the WebView clients, reads the mode and
 * URL from the init params, and loads the page. loadPage attaches the bridge only when the URL
 * passes isTrustedUrl. Every bridge method except close checks targetUrl with isTrustedUrl before
 * acting; targetUrl is set when a trusted load starts. On destroy, dispatchMode reports a missing
 * login or finishes a running payment, depending on mode, and then the WebView is torn down.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.AntiAddictionManager;
import com.vivo.sdkplugin.report.AdInfoCache;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.pay.PayController;
import com.vivo.unionsdk.session.CookieSyncManager;
import com.vivo.unionsdk.session.AccountSessionManager;
import com.vivo.unionsdk.session.UnionManager;
import com.vivo.unionsdk.ui.BaseActivityDelegate;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.DensityUtils;

/**
 * Delegate driven by the base class lifecycle; the activity, params and appId fields it uses come
 * from BaseActivityDelegate.
 */
public class WebPageDialog extends BaseActivityDelegate {
    private WebView webView;
    private TextView errorView;
    private ProgressBar progressBar;
    /**
     * Stays -1 unless setMode parses a number. At destroy, 0 makes dispatchMode report the login
     * outcome, 1 finishes a running payment, and any other value does nothing.
     */
    private int mode = -1;
    /**
     * Set by the bridge login callback before it finishes the page, so dispatchMode does not also
     * report a failed login.
     */
    private boolean loginDone;
    /**
     * Loaded URL after the extra query params are appended; the logout callback reuses it to
     * report the session again.
     */
    private String currentUrl;

    private boolean killOnBack = false;

    /**
     * Volatile because it is written on the UI thread (loadPage, shouldOverrideUrlLoading) and
     * read by bridge methods, which WebView calls on its own background thread.
     */
    private volatile String targetUrl;

    /**
     * Set by the bridge clearHistory(non-zero) and consumed once by doUpdateVisitedHistory.
     */
    private boolean clearHistoryPending;
    public WebPageDialog(Activity activity, Map<String, String> initParams) {
        super(activity, initParams);
    }

    /**
     * Builds the content view: a WebView filling the layout, a hidden error text overlay above it,
     * and a 2 dp progress bar on top. It must run before configureWebView, which dereferences
     * webView.
     */
    private void initViews() {

        //设置对话框，适应手机虚拟键盘的弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        RelativeLayout layout = new RelativeLayout(activity);

        webView = new WebView(activity);
        layout.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorView = new TextView(activity);
        // The error view also matches the parent, so when it is visible it covers the whole page
        // and catches taps meant for it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(errorView, lp);

        errorView.setText(StringDecoder.decode(new byte[]{}, 79));
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);

        // While the error overlay is shown, every touch is consumed so the page underneath gets
        // none. Only ACTION_UP hides the overlay and reloads, so one tap triggers exactly one
        // retry.
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getErrorView(WebPageDialog.this).getVisibility() == View.VISIBLE) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        getErrorView(WebPageDialog.this).setVisibility(View.GONE);
                        if (getWebView(WebPageDialog.this) != null) {
                            getWebView(WebPageDialog.this).reload();
                        }
                    }
                    return true;
                }
                return false;
            }
        });


        // The horizontal style is what lets the 0–100 values from onProgressChanged draw as a
        // filling bar.
        WebPageDialog.this.progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);

        // Converts 2 dp to pixels for the current screen density, so the bar looks equally thin on
        // every display.
        int height = DensityUtils.dip2px(activity, 2.0F);
        RelativeLayout.LayoutParams progressLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

        layout.addView(progressBar, progressLp);


        // Replaces the activity's whole content with this layout; the window feature request in
        // onCreate has to come before this call.
        activity.setContentView(layout);
    }

    /**
     * Applies WebView settings and installs the navigation, progress and download handlers. It
     * needs the webView created by initViews.
     */
    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//根据cache-control决定是否从网络上取数据

        settings.setLoadsImagesAutomatically(true); // 图片资源

        settings.setDefaultTextEncodingName(StringDecoder.decode(new byte[]{}, 27));

        // 缓存Html页面
        settings.setAppCachePath(activity.getCacheDir().getAbsolutePath());

        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);

        // 设置Application缓存API
        settings.setAppCacheEnabled(true);
        // This later call overrides the LOAD_DEFAULT set above, so pages are fetched without the
        // HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Three named JavaScript interfaces are removed before any page loads, so the only object
        // the page can reach is the one loadPage adds.
        webView.removeJavascriptInterface(StringDecrypter.decryptString(new byte[]{}, 48));
        webView.removeJavascriptInterface(StringDecrypter.decryptString(new byte[]{}, 89));
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 201));


        webView.setWebViewClient(new WebViewClient() {

            // The pending flag is reset before clearing, so one request clears history once.
            // Clearing here, after the new entry is recorded, keeps the page just navigated to.
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (isClearHistoryPending(WebPageDialog.this) && getWebView(WebPageDialog.this) != null) {
                    setClearHistoryPending(WebPageDialog.this, false);
                    getWebView(WebPageDialog.this).clearHistory();
                }
            }

            // Hides the progress bar once any page finishes; onPageStarted shows it again for the
            // next load.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LOG.d(StringDecrypter.decryptString(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 45) + url);

                getProgressBar(WebPageDialog.this).setVisibility(View.GONE);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                getProgressBar(WebPageDialog.this).setVisibility(View.VISIBLE);
            }

            // Only main-frame failures load the replacement URL and show the tap-to-retry overlay;
            // failed images or scripts are ignored.
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    view.loadUrl(StringDecrypter.decryptString(new byte[]{}, 132));
                    getErrorView(WebPageDialog.this).setVisibility(View.VISIBLE);
                }
            }


            // Returning true stops the WebView from loading the URL by itself. Untrusted network
            // URLs are dropped. Trusted ones are loaded here with an extra header. Any other
            // scheme is handed to an Intent.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }

                String msg = StringDecoder.decode(new byte[]{}, 208) + url;
                LOG.d(StringDecrypter.decryptString(new byte[]{}, 125), msg);

                if (URLUtil.isNetworkUrl(url)) {
                    if (!isTrustedUrl(url)) {
                        LOG.e(StringDecrypter.decryptString(new byte[]{}, 217), StringDecrypter.decryptString(new byte[]{}, 150));
                        return true;
                    }
                    // targetUrl is updated before the load, so bridge calls from the new page are
                    // checked against the new URL, not the old one.
                    targetUrl = url;
                    String originUrl = view.getUrl();
                    LOG.d(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 244) + originUrl);
                    // With no current page there is no origin to send, so the URL loads without
                    // the header.
                    if (TextUtils.isEmpty(originUrl)) {
                        view.loadUrl(url);
                    } else {
                        // The header carries the pure form of the current page URL. If building it
                        // throws, the URL is loaded plainly instead of being dropped.
                        HashMap<String, String> headerMap = new HashMap<String, String>();
                        try {
                            headerMap.put(StringDecrypter.decryptString(new byte[]{}, 240), UrlHelpers.getPureUrl(view.getUrl()));
                            view.loadUrl(url, headerMap);
                        } catch (Exception e) {
                            LOG.d(StringDecrypter.decryptString(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 221), e);
                            view.loadUrl(url);
                        }
                    }
                    return true;
                }
                // Non-network schemes become an Intent with a fixed action. If no activity handles
                // it, the exception is only logged, and true is still returned so the WebView
                // never tries the URL.
                String action = StringDecoder.decode(new byte[]{}, 207);
                try {
                    Uri data = Uri.parse(url);
                    Intent intent = new Intent(action, data);
                    getOwnerActivity(WebPageDialog.this).startActivity(intent);
                } catch (Exception ex) {
                    LOG.d(StringDecrypter.decryptString(new byte[]{}, 76), ex.getMessage());
                }
                return true;
            }
        });


        // Feeds load progress (0–100) into the horizontal progress bar.
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                getProgressBar(WebPageDialog.this).setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        // Downloads are opened in the external browser. If the download URL is the page now shown,
        // the WebView goes back so the dialog leaves that entry.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Helpers.openByBrowser(getRootActivity(WebPageDialog.this), url);
                if (TextUtils.equals(url, getWebView(WebPageDialog.this).getUrl())) {
                    getWebView(WebPageDialog.this).goBack();
                }
            }
        });
    }

    // Accepts only network URLs without user info whose host ends with a trusted suffix.
    static boolean isTrustedUrl(String url) {
        // Empty or non-http(s) input is rejected before parsing.
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
            return false;
        }

        // A host is accepted only when it ends with one of these suffixes.
        final String[] trustedHostSuffixes = {};

        Uri uri = Uri.parse(url);
        // URLs with user info before the host are rejected whatever their host is.
        if (uri.getUserInfo() != null) {
            return false;
        }
        String host = uri.getHost();
        LOG.d(StringDecrypter.decryptString(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 209) + host);
        // Hosts containing this fixed substring are rejected before the suffix check.
        if (host.contains(StringDecrypter.decryptString(new byte[]{}, 149))) {
            return false;
        }
        // endsWith matching means a suffix also accepts every subdomain ending with it; the first
        // match returns true.
        for (String suffix : trustedHostSuffixes) {
            if (host.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called from onDestroy. In mode 0 it reports result code 1 with no data when no login
     * arrived; the bridge reports 0 on success. In mode 1 it ends the payment only if
     * PayController still says one is in progress.
     */
    private void dispatchMode() {
        switch (mode) {
            case 0:
                if (!loginDone) {
                    AccountSessionManager.getInstance().notifyLoginResult(1, null, -1);
                }
                break;
            case 1:
                if (PayController.getInstance().isPaying()) {
                    PayController.getInstance().finishPay(activity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empty URLs do nothing. An untrusted URL removes a bridge interface name and is not loaded. A
     * trusted URL gets the JsBridge, appended params, a session report, and then the load.
     */
    public void loadPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!isTrustedUrl(url)) {
            if (null != webView) {
                webView.removeJavascriptInterface(StringDecrypter.decryptString(new byte[]{}, 104));
            }
            return;
        }

        if (null != webView) {
            // The bridge is added before loadUrl so scripts on the first page can already call it.
            webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 19));

            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put(StringDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 149));
            // The URL actually loaded and stored is the one with this fixed key/value pair
            // appended, not the raw param.
            currentUrl = UrlHelpers.appendParams(url, headers);

            CookieUtils.reportSession(activity, currentUrl);

            // targetUrl is set to the same string that is loaded, so the bridge trust checks match
            // the first page.
            targetUrl = currentUrl;
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * The order matters: the window feature is requested before initViews calls setContentView,
     * because Android rejects feature requests after content is added. Views exist before
     * configureWebView, and the WebView is configured before loadPage uses it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        configureWebView();
        setMode(params.get(StringDecrypter.decryptString(new byte[]{}, 133)));

        String url = params.get(StringDecrypter.decryptString(new byte[]{}, 34));
        loadPage(url);

        String killOnBackValue = params.get(StringDecrypter.decryptString(new byte[]{}, 198));
        if (!TextUtils.isEmpty(killOnBackValue)) {
            // Boolean.parseBoolean gives true only for "true" (any case); any other value,
            // including null, sets killOnBack to false. The field changes only when the checked
            // key is non-empty.
            killOnBack = Boolean.parseBoolean(params.get(StringDecoder.decode(new byte[]{}, 45)));
        }
    }

    /**
     * Back first walks the WebView history; the page closes only when there is nowhere to go back
     * to. With killOnBack set, the process is killed at that point.
     */
    @Override
    public boolean onBackPressed() {
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        if (killOnBack) {
            Helpers.killCurrentProcess();
        }
        return super.onBackPressed();
    }

    /**
     * dispatchMode runs first, while mode and loginDone still hold their state. The WebView is
     * then detached from the layout before destroy. webView is nulled so later null checks in
     * callbacks skip it.
     */
    @Override
    public void onDestroy() {
        dispatchMode();
        if (null != webView) {
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();

    }

    /**
     * For example, "1" sets mode to 1, while "" or "abc" leave it at -1; the parse error is only
     * logged.
     */
    private void setMode(String modeStr) {
        try {
            if (!TextUtils.isEmpty(modeStr)) {
                mode = Integer.valueOf(modeStr);
            }
        } catch (NumberFormatException e) {
            LOG.i(StringDecoder.decode(new byte[]{}, 93), e.toString());
        }
    }

    /**
     * Requests portrait only when another orientation is requested, so no needless change is made;
     * any exception is logged, not thrown.
     */
    @Override
    public void lockPortrait() {
        try {
            int orientation = activity.getRequestedOrientation();
            if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 124) + e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 9527:
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
        }
    }

    /**
     * Object added to the page by loadPage. WebView calls its methods on a background thread, so
     * UI work is posted with ThreadUtils or View.post, and every call is wrapped so a Throwable is
     * reported rather than thrown back into the WebView.
     */
    public class JsBridge {
        @JavascriptInterface
        public void onVivoAccountLogin(final String value) {
            try {
                if (!WebPageDialog.this.isTrustedUrl(targetUrl)) {
                    return;
                }

                // loginDone must be set before finish() is posted, because finish leads to
                // onDestroy, whose dispatchMode would otherwise report result 1.
                WebPageDialog.this.loginDone = true;
                // Cookie string and order info are both parsed from the same value. The login
                // result and ad info are stored right away on the bridge thread.
                final String cookieStr = CookieUtils.getCookie(value);
                final com.vivo.sdkplugin.report.AdReportRequest adReportRequest = CookieUtils.parseOrderInfo(value);
                AccountSessionManager.getInstance().setLoginResult(adReportRequest);
                AdInfoCache.getInstance().register(getAppId(WebPageDialog.this), adReportRequest, null);
                // The success notification, order parsing and finish run on the UI thread; saving
                // cookies runs separately on a worker thread, so the two have no set order.
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountSessionManager.getInstance().notifyLoginResult(0, adReportRequest, -1);
                        PayController.getInstance().parseOrderInfo(value);
                        WebPageDialog.this.finish();
                    }
                });
                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        CookieSyncManager.getInstance(getActivity(WebPageDialog.this)).saveCookies(adReportRequest, cookieStr);
                    }
                });
            } catch (Throwable error) {
                StabilityMonitor.getInstance().reportException(error, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int needRestart) {
            try {
                if (!WebPageDialog.this.isTrustedUrl(targetUrl)) {
                    return;
                }

                if (needRestart == 1) {
                    clearAllCookie();
                    if (null != getWebView(WebPageDialog.this)) {
                        CookieUtils.reportSession(getActivityContext(WebPageDialog.this), getCurrentUrl(WebPageDialog.this));
                    }
                }
            } catch (Throwable error) {
                StabilityMonitor.getInstance().reportException(error, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                if (!WebPageDialog.this.isTrustedUrl(targetUrl)) {
                    return "";
                }

                return UnionManager.getInstance().getUserId();
            } catch (Throwable error) {
                StabilityMonitor.getInstance().reportException(error, true);
                return "";
            }

        }

        @JavascriptInterface
        public void addAccountSecretParam(String value) {
            try {
                if (!WebPageDialog.this.isTrustedUrl(targetUrl)) {
                    return;
                }

                CookieUtils.syncCookieToStat(getHostActivity(WebPageDialog.this), value);
            } catch (Throwable error) {
                StabilityMonitor.getInstance().reportException(error, true);
            }
        }

        @JavascriptInterface
        public void onPayResult(int resultCode, String requestId, String orderNumber) {
            try {
                if (!WebPageDialog.this.isTrustedUrl(targetUrl)) {
                    return;
                }

                PayController.getInstance().setPayResult(resultCode, requestId, orderNumber);
            } catch (Throwable error) {
                StabilityMonitor.getInstance().reportException(error, true);
            }
        }

        @JavascriptInterface
        public void restartPay(String requestId, String orderNumber) {
            try {
                if (!WebPageDialog.this.isTrustedUrl(targetUrl)) {
                    return;
                }
                LOG.d(StringDecoder.decode(new byte[]{}, 234), StringDecrypter.decryptString(new byte[]{}, 155) + requestId + StringDecoder.decode(new byte[]{}, 27) + orderNumber);
                PayController.getInstance().resumePay(getHostContext(WebPageDialog.this));
            } catch (Throwable error) {
                StabilityMonitor.getInstance().reportException(error, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                LOG.e(StringDecrypter.decryptString(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 43));
                if (!WebPageDialog.this.isTrustedUrl(targetUrl)) {
                    return;
                }

                CookieUtils.clearAllCookies();
            } catch (Throwable error) {
                StabilityMonitor.getInstance().reportException(error, true);
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!WebPageDialog.this.isTrustedUrl(targetUrl)) {
                    return;
                }
                Helpers.killCurrentProcess();
            } catch (Throwable error) {
                StabilityMonitor.getInstance().reportException(error, true);
            }

        }

        @JavascriptInterface
        public void clearHistory(int immediately) {
            try {
                if (!WebPageDialog.this.isTrustedUrl(targetUrl)) {
                    return;
                }

                if (immediately == 0) {
                    if (getWebView(WebPageDialog.this) != null) {
                        getWebView(WebPageDialog.this).post(new Runnable() {
                            @Override
                            public void run() {
                                getWebView(WebPageDialog.this).clearHistory();
                            }
                        });
                    }
                } else {
                    // Cleared on the next history update
                    clearHistoryPending = true;
                }
            } catch (Throwable error) {
                StabilityMonitor.getInstance().reportException(error, true);
            }
        }

        @JavascriptInterface
        public void doAntiAddiction(String code, boolean isForce) {
            LOG.i(StringDecoder.decode(new byte[]{}, 165), StringDecrypter.decryptString(new byte[]{}, 61));
            try {
                if (!WebPageDialog.this.isTrustedUrl(targetUrl)) {
                    return;
                }

                AntiAddictionManager.getInstance().doAntiAddiction(getPageActivity(WebPageDialog.this).getApplicationContext(), code, isForce);
            } catch (Throwable error) {
                StabilityMonitor.getInstance().reportException(error, true);
            }
        }

        @JavascriptInterface
        public void close() {
            WebPageDialog.this.finish();
        }
    }

    /**
     * Static accessors that let the anonymous listeners and the bridge read and write private
     * state. The setters return the value they store.
     */
    public static String setTargetUrl(WebPageDialog dialog, String value) {
        dialog.targetUrl = value;
        return value;
    }

    public static WebView getWebView(WebPageDialog dialog) {
        return dialog.webView;
    }

    public static Activity getOwnerActivity(WebPageDialog dialog) {
        return dialog.activity;
    }

    public static ProgressBar getProgressBar(WebPageDialog dialog) {
        return dialog.progressBar;
    }

    public static Activity getActivity(WebPageDialog dialog) {
        return dialog.activity;
    }

    /**
     * This and the other Activity getters here all return the same activity field.
     */
    public static Activity getActivityContext(WebPageDialog dialog) {
        return dialog.activity;
    }

    public static Activity getRootActivity(WebPageDialog dialog) {
        return dialog.activity;
    }

    public static String getCurrentUrl(WebPageDialog dialog) {
        return dialog.currentUrl;
    }

    public static Activity getHostActivity(WebPageDialog dialog) {
        return dialog.activity;
    }

    public static Activity getHostContext(WebPageDialog dialog) {
        return dialog.activity;
    }

    public static TextView getErrorView(WebPageDialog dialog) {
        return dialog.errorView;
    }

    public static boolean setClearHistoryPending(WebPageDialog dialog, boolean value) {
        dialog.clearHistoryPending = value;
        return value;
    }

    public static String getAppId(WebPageDialog dialog) {
        return dialog.appId;
    }

    public static boolean setLoginDone(WebPageDialog dialog, boolean value) {
        dialog.loginDone = value;
        return value;
    }

    public static Activity getPageActivity(WebPageDialog dialog) {
        return dialog.activity;
    }

    public static String getTargetUrl(WebPageDialog dialog) {
        return dialog.targetUrl;
    }

    public static boolean isClearHistoryPending(WebPageDialog dialog) {
        return dialog.clearHistoryPending;
    }

    /**
     * The result depends only on value; it calls the static isTrustedUrl.
     */
    public static boolean isTrustedHost(WebPageDialog dialog, String value) {
        return dialog.isTrustedUrl(value);
    }

}
