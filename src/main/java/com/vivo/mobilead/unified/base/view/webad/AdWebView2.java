/*
 * Hosts an H5 ad inside a WebView, gives its pages JavaScript bridges that can start a download or
 * app launch and report events, and passes page lifecycle events to a WebCallback. bindAd stores
 * the ad data, then runs initWebSettings so the bridges and clients exist before any URL loads. It
 * then loads content in one of two modes: interactive mode (which wins if both flags are set) or
 * smartH5 mode. In interactive mode, pauseAd and resumeAd start and stop a one-second timer and
 * send a focus message into the page. The IView methods pass the host layout's measure and layout
 * calls straight to the View.
 */
package com.vivo.mobilead.unified.base.view.webad;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdNamedItem;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.http.RequestParams;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.response.AdStatus;
import com.vivo.mobilead.unified.base.view.adinfo.JsDownloadBridge;
import com.vivo.mobilead.util.AdClickHelper;
import com.vivo.mobilead.util.AdInfoUtils2;
import com.vivo.mobilead.util.AdIntentUtil;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdShieldUtils;
import com.vivo.mobilead.util.AdSubmitUtil;
import com.vivo.mobilead.util.CacheFileUtils;
import app.util2.DensityUtils;
import com.vivo.mobilead.util.JumpResult;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.activity.ActivityEvent;
import com.vivo.mobilead.util.activity.ActivityHelper;
import com.vivo.mobilead.util.activity.ActivityListener;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.web.WebSchemeConfig;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView for card ads that loads H5 content and exposes JS bridges for downloads and interaction.
 */
public class AdWebView2 extends CommonWebView implements IView, S5View {
    /**
     * Bridge object registered only in interactive mode by initWebSettings; every method runs on a
     * WebView JavaScript thread, not the main thread.
     */
    private JsDownloadBridge jsInterface = new JsDownloadBridge() {
        @JavascriptInterface
        public void downloadApp() {
            // The JS mode defaults to 1 when the ad has no strategy; JsCallChecker decides from
            // that mode and this view whether the page may trigger a click.
            int jsMode = 1;
            if (adModel != null && adModel.getStrategy() != null) {
                jsMode = adModel.getStrategy().getJsMode();
            }
            if (!JsCallChecker.isAllowed(jsMode, AdWebView2.this)) {
                return;
            }
            boolean isShield = AdShieldUtils.isShield(adModel);

            // The shield result is computed before the click is handled and is passed to the
            // callback together with the click result.
            AdRequestParams adRequestParams = new AdRequestParams()
                    .setFlag(false)
                    .setPosId(posId)
                    .setViewType(adModel.getViewType())
                    .setBackUrlInfo(backUrlInfo)
                    .setAdPosition(adPosition)
                    .setAdType(adType)
                    .setView(AdWebView2.this);
            int res = AdClickHelper.handleClickDefault(getContext(),
                    adModel, adRequestParams);
            if (webCallback != null) {
                webCallback.onClick(res, isShield, ModelConstants.AdEventCallback.WEB_CLICK);
            }
        }

        @JavascriptInterface
        public Boolean isViewable() {
            // Visible only when the view itself is VISIBLE and its window last reported focus
            // through focusListener.
            return getVisibility() == VISIBLE && isVisible;
        }

        @JavascriptInterface
        public void reportAdEvent(String actionArea, String extra) {
            AdReportUtils.reportJsEvent(adModel, actionArea, extra);
        }
    };
    private AdModel adModel;
    private BackUrlInfo backUrlInfo;
    private String posId;
    private int adPosition;
    private WebCallback webCallback;
    private boolean smartH5 = true;
    private int from = 1;
    private PreloadJsBridge preloadController = new PreloadJsBridge();

    private boolean interactive = false;
    /**
     * Starts from the visibility at construction time; after that, only window focus changes
     * update it.
     */
    private boolean isVisible = getVisibility() == VISIBLE;

    //支持JS脚本定时回调
    private Handler handler = new Handler(Looper.getMainLooper());
    private int adType;
    private int clickResult;
    private String primaryJsName = StringDecoder.decode(new byte[]{}, 62);
    private String secondaryJsName = StringDecoder.decode(new byte[]{}, 60);
    private String tertiaryJsName = StringDecrypter.decryptString(new byte[]{}, 167);

    /**
     * Calls onTimer, then posts itself again one second later, so it ticks every second until the
     * handler's callbacks are cleared or the handler is null.
     */
    private SafeRunnable safeRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (webCallback != null) {
                webCallback.onTimer();
            }
            if (handler != null) {
                handler.postDelayed(safeRunnable, 1000L);
            }
        }
    };

    /**
     * Registered for the ad when a stream download starts; events are forwarded only when the
     * view's context is an Activity.
     */
    private ActivityListener activityListener = new ActivityListener() {
        @Override
        public void onEvent(ActivityEvent activityEvent) {

            Context ctx = getContext();
            if(ctx instanceof Activity) {
                ActivityHelper.dispatchEvent(activityEvent, adModel,
                        (Activity) ctx);
            }
        }
    };

    public AdWebView2(Context context) {
        this(context, null);
    }

    public AdWebView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * hostContext has no initializer, so assigning it here is not undone by field initialization;
     * all constructors reach this one.
     */
    public AdWebView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hostContext = context;
    }

    /**
     * Opens the app or falls back to the ad click and returns a click result code. An app item of
     * type 1 tries a deeplink first: success reports and returns 1, failure runs the normal click,
     * reports the jump code and message, and returns 2. Otherwise, with video info, an installed
     * package is launched (1) and a missing one goes through the click path (2). With neither, it
     * returns clickResult unchanged, which the stream bridge methods set to -1 just before
     * calling.
     */
    private int handleDownloadClick(AdRequestParams adRequestParams) {
        AdDetailInfo videoInfo = adModel.getVideoInfo();
        AdNamedItem adNamedItem = adModel.getAppInfo();
        String viewType = adModel.getViewType();
        JumpResult jumpResult;
        boolean isInstall;
        // Overwrites any position ID or ad position the caller put on the params with this view's
        // bound values.
        adRequestParams.setPosId(posId).setAdPosition(adPosition);
        if (adNamedItem != null && 1 == adNamedItem.getType()) {
            jumpResult = AdIntentUtil.openWithDefaultUrl(
                    hostContext, adModel, backUrlInfo, adPosition);
            isInstall = jumpResult.success;
            if (isInstall) {
                AdReportUtils
                        .reportAdEventAsync(
                                adModel,
                                0,
                                0,
                                "",
                                posId, -1, -1, viewType);
                return 1;
            }
            AdIntentUtil.handleAdClick(getContext(), adModel, adRequestParams);
            AdReportUtils.reportAdEventAsync(adModel,
                    1, jumpResult.code, jumpResult.message, posId, -1, -1, viewType);
            return 2;
        }
        if (videoInfo != null) {
            isInstall = AdIntentUtil.isPackageInstalled(getContext(),
                    videoInfo.getPackageName());
            if (isInstall) {
                ReportUtils.reportAdDeeplink(adModel, StringDecoder.decode(new byte[]{}, 122),
                        String.valueOf(adPosition));
                AdIntentUtil.launchInstalledApp(getContext(),
                        videoInfo.getPackageName(), adModel, posId, String.valueOf(adType), String.valueOf(adPosition));
                clickResult = 1;
            } else {
                AdIntentUtil.handleAdClick(getContext(), adModel, adRequestParams);
                clickResult = 2;
            }
        }
        return clickResult;
    }

    /**
     * Keeps isVisible in step with window focus, so isViewable turns false while another window
     * has focus.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            isVisible = hasFocus;
        }
    };

    private Context hostContext;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            // Added on every attach and removed on detach and in destroy, so one view does not
            // pile up listeners across attach cycles.
            viewTreeObserver.addOnWindowFocusChangeListener(focusListener);
        }
    }

    private void unregisterFocusListener() {
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.removeOnWindowFocusChangeListener(focusListener);
        }
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterFocusListener();
    }

    /**
     * 开启或者关闭交互感知
     */
    public void setInteract(boolean interact) {
        // Read by bindAd and initWebSettings, so it has to be set before bindAd to choose the
        // bridges and the load path.
        this.interactive = interact;
    }

    /**
     * 设置是否静音
     */
    public void setMute(boolean mute) {
        // Has effect only in interactive mode; a JSON message is built and sent to the page as a
        // script URL through loadUrl.
        if (interactive) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 191));
                jsonObject.put(StringDecoder.decode(new byte[]{}, 108), mute);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String javaScript = jsonObject.toString();
            loadUrl(StringDecrypter.decryptString(new byte[]{}, 20) + javaScript + StringDecoder.decode(new byte[]{}, 185));
        }
    }

    /**
     * 设置是否预取
     */
    public void setPreloadFlag(int preloadFlag) {
        // Ignored unless smartH5 is on, so the preload bridge never sees flags in interactive
        // mode.
        if (smartH5) {
            preloadController.setPreloadFlag(preloadFlag);
        }
    }

    /**
     * 设置使用Js桥拼接还是预取方式
     */
    public void setSmartH5(boolean smartH5) {
        // Like setInteract, this must be set before bindAd, because bindAd and initWebSettings
        // read it.
        this.smartH5 = smartH5;
    }

    /**
     * 设置web生命周期回调
     */
    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    /**
     * Stores the ad context that the bridges and reports read later. Interactive mode loads the
     * guide tag URL, pauses, and unmutes. smartH5 mode loads the landing URL. With neither flag
     * set, nothing is loaded.
     */
    public void bindAd(final AdModel adModel, String posId, BackUrlInfo backUrlInfo, int adPosition, int adType) {
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.posId = posId;
        this.adType = adType;
        this.adPosition = adPosition;
        // Runs before any loadUrl so the page can reach its bridges on first load.
        initWebSettings(getContext(), adModel);
        if (interactive) {
            if (adModel.getGuideInfo() != null && !TextUtils.isEmpty(adModel.getGuideInfo().getTag())) {
                loadUrl(adModel.getGuideInfo().getTag());
                // The timer stays off and the page is told it has no focus until resumeAd is
                // called.
                pauseAd();
                setMute(false);
            }
        } else if (smartH5) {
            // The smartH5 landing URL comes from getBrandName; when that is empty, no page is
            // loaded.
            String landUrl = adModel.getBrandName();
            if (!TextUtils.isEmpty(landUrl)) {
                HashMap<String, String> mapParams = new HashMap<>();
                int orientation = DensityUtils.getOrientation(hostContext);
                // Orientation 1 puts one key and value pair into the URL and any other orientation
                // puts a different pair; replaceParams applies the pair to the landing URL.
                if (orientation == 1) {
                    mapParams.put(StringDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 16));
                } else {
                    mapParams.put(StringDecoder.decode(new byte[]{}, 188), StringDecrypter.decryptString(new byte[]{}, 137));
                }
                landUrl = RequestParams.replaceParams(landUrl, mapParams);
            }
            if (!TextUtils.isEmpty(landUrl)) {
                //设置预取
                setPreloadFlag(1);
                // 清空页面
                loadEmptyPage();
                loadUrl(landUrl);
            }
        }
    }

    /**
     * Loads a fixed URL and does nothing unless smartH5 is on.
     */
    public void loadEmptyPage() {
        if (smartH5) {
            loadUrl(StringDecrypter.decryptString(new byte[]{}, 223));
        }
    }

    private void initWebSettings(final Context context, final AdModel adModel) {
        int version = Build.VERSION.SDK_INT;
        // On API levels 11 to 18 (from HONEYCOMB up to but not including KITKAT), three named
        // interfaces are removed before any bridge is added.
        if (version >= Build.VERSION_CODES.HONEYCOMB && version < Build.VERSION_CODES.KITKAT) {
            removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 233));
            removeJavascriptInterface(StringDecrypter.decryptString(new byte[]{}, 204));
            removeJavascriptInterface(StringDecrypter.decryptString(new byte[]{}, 172));
        }
        // Same default as the interactive bridge: mode 1 unless the ad strategy gives one; the
        // JsBridge keeps it for its own checks.
        int jsMode = 1;
        if (adModel != null && adModel.getStrategy() != null) {
            jsMode = adModel.getStrategy().getJsMode();
        }
        //注册bridge
        if (interactive) {
            addJavascriptInterface(jsInterface, StringDecrypter.decryptString(new byte[]{}, 139));
        } else if (smartH5) {
            addJavascriptInterface(new JsBridge(this, jsMode), StringDecoder.decode(new byte[]{}, 144));
            addJavascriptInterface(preloadController, StringDecoder.decode(new byte[]{}, 120));
        }

        // The chrome, download and view clients are set on every call, whatever the mode.
        setWebChromeClient(new HtmlWebChromeClient(context));
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
                // The last argument is 0 when isClick() reports a click and 1 otherwise.
                AdReportUtils.reportDownloadStart(adModel, posId, isClick() ? 0 : 1);
            }
        });
        setWebViewClient(new WebSchemeConfig(context, this, this, false, false, adModel) {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // When a page first becomes visible in smartH5 mode, a cached script is injected;
                // CacheFileUtils reads it using the strategy's script URL and MD5.
                if(smartH5) {
                    if (adModel != null && adModel.getStrategy() != null) {
                        // 注入js
                        view.evaluateJavascript(CacheFileUtils.readCache(context,
                                adModel.getStrategy().getJsUrl(),
                                adModel.getStrategy().getJsMd5()), null);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The base client runs first, then the callback hears of the load; SSL and load
                // errors likewise reach the callback only as onError.
                super.onPageFinished(view, url);
                if (webCallback != null) {
                    webCallback.onPageLoaded(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (webCallback != null) {
                    webCallback.onError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (webCallback != null) {
                    webCallback.onError();
                }
            }
        });
    }

    /**
     * Bridge for smartH5 pages; it keeps the WebView and JS mode it was built with, so each
     * download call is checked by JsCallChecker.
     */
    public final class JsBridge {
        private CommonWebView webView;
        private int mode;

        public JsBridge(CommonWebView webView, int mode) {
            this.webView = webView;
            this.mode = mode;
        }

        @JavascriptInterface
        public String getDownloadBtnStr() {
            try {
                // Any failure while building the button text is logged and returns an empty
                // string, so the page never receives an exception.
                return AdInfoUtils2.getActionText(hostContext, adModel);
            } catch (Exception e) {
                LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 130), StringDecrypter.decryptString(new byte[]{}, 61) + e.getMessage());
                return "";
            }
        }

        @JavascriptInterface
        public void streamDownloadApp() {
            if (!JsCallChecker.isAllowed(mode, webView)) {
                return;
            }
            // Registers the activity listener before the click so activity events after the jump
            // reach ActivityHelper.
            ActivityHelper.register(adModel, activityListener);
            // Reset so that a path which sets no result is reported as -1, not as the previous
            // click's value.
            clickResult = -1;
            boolean isShield = AdShieldUtils.isShield(adModel);
            AdRequestParams adRequestParams = new AdRequestParams()
                    .setPosId(posId)
                    .setAdType(adType)
                    .setAdPosition(adPosition)
                    .setView(AdWebView2.this);
            // Ads that shouldSkipAd accepts go through the type-based handler with the from value;
            // the rest use handleDownloadClick, with the shield result as the download flag.
            if (AdClickHelper.shouldSkipAd(adModel)) {
                clickResult = AdClickHelper.handleClickByType(hostContext,
                        adModel, from, adRequestParams);
            } else {
                adRequestParams.setDownloadFlag(isShield);
                clickResult = AdWebView2.this.handleDownloadClick(adRequestParams);
            }

            // This form always reports token code 2 and area -1.
            adRequestParams.setClickResult(clickResult)
                    .setArea(-1)
                    .setTokenCode(2)
                    .setEventCallback(ModelConstants.AdEventCallback.WEB_CLICK);
            reportDownloadEvent(adRequestParams, StringDecrypter.decryptString(new byte[]{}, 158));
        }

        /**
         * Same flow as the no-argument form, except the page supplies the token code and the
         * small-window choice is used as the download flag in place of the shield result.
         */
        @JavascriptInterface
        public void streamDownloadApp(int tokenCode, boolean isOpenSmallWindow) {
            if (!JsCallChecker.isAllowed(mode, webView)) {
                return;
            }
            ActivityHelper.register(adModel, activityListener);
            clickResult = -1;

            AdRequestParams adRequestParams = new AdRequestParams()
                    .setPosId(posId)
                    .setAdType(adType)
                    .setAdPosition(adPosition)
                    .setView(AdWebView2.this);
            if (AdClickHelper.shouldSkipAd(adModel)) {
                clickResult = AdClickHelper.handleClickByType(hostContext,
                        adModel, from, adRequestParams);
            } else {
                adRequestParams.setDownloadFlag(isOpenSmallWindow);
                clickResult = AdWebView2.this.handleDownloadClick(adRequestParams);
            }

            adRequestParams.setClickResult(clickResult)
                    .setEventCallback(ModelConstants.AdEventCallback.WEB_CLICK)
                    .setArea(-1)
                    .setTokenCode(tokenCode);
            reportDownloadEvent(adRequestParams, StringDecoder.decode(new byte[]{}, 6));
        }
    }

    /**
     * Does nothing without a bound ad. Otherwise it submits a click with -999 for every
     * coordinate, because a bridge call has no touch point, and then reports the action with the
     * current clickResult.
     */
    private void reportDownloadEvent(AdRequestParams adRequestParams, String actionArea) {
        AdModel adModel = this.adModel;
        if (null == adModel) {
            return;
        }
        AdSubmitUtil.reportAd(adModel, ModelConstants.AdData.CLICK, -999, -999, -999, -999, -999, -999, -999, -999, posId, adRequestParams.eventCallback);

        // setAdPosition(1) replaces the ad position the bridge methods set on these params.
        adRequestParams.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setClickResult(clickResult).setPosId(posId)
                .setViewType(adModel.getViewType()).setAdPosition(1);

        AdReportUtils.reportAdEvent(adModel, AdInfoUtils2.getActionType(hostContext, adModel), adRequestParams,
                String.valueOf(AdStatus.SdkInfo.VERSION), false, actionArea);
    }

    /**
     * Sends the page a JSON focus message through loadUrl, and only in interactive mode.
     */
    public void sendInteractFocus(boolean isFocus) {
        if (interactive) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecrypter.decryptString(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 201));
                jsonObject.put(StringDecoder.decode(new byte[]{}, 192), isFocus);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String javaScript = jsonObject.toString();
            loadUrl(StringDecrypter.decryptString(new byte[]{}, 223) + javaScript
                    + StringDecrypter.decryptString(new byte[]{}, 76));
        }
    }

    /**
     * Clearing all handler callbacks stops the timer loop before the page is told it has lost
     * focus.
     */
    public void pauseAd() {
        if (interactive) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            sendInteractFocus(false);
        }
    }

    public void resumeAd() {
        if (interactive) {
            if (handler != null) {
                // Callbacks are cleared before the new post so repeated resumes keep one timer,
                // not several. After destroy, the handler is null and only the focus message is
                // sent.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(safeRunnable, 1000L);
            }
            sendInteractFocus(true);
        }
    }

    @Override
    public void destroy() {
        // Removes three named interfaces before detaching. Setting the handler to null after
        // clearing its callbacks stops safeRunnable from posting itself again.
        removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 214));
        removeJavascriptInterface(StringDecrypter.decryptString(new byte[]{}, 62));
        removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 149));
        if (getParent() instanceof android.view.ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        unregisterFocusListener();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.destroy();
    }

    @Override
    public void loadUrl(String url) {
        // Plain pass-through; both page loads and script messages go through this method.
        super.loadUrl(url);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The IView methods from here down pass straight to the matching View measure and layout
        // calls.
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }
}
