/*
 * Static helpers for ad views: rounded background drawables, tracking or preload requests for an
 * ad model's URLs, reporting a preload's outcome to an AdListener, a light-app WebView, removal of
 * a tagged child, view ids, and how much of a view is on screen. The request helpers share one
 * pattern. Work goes to ThreadUtils2's work pool, where a ResourcePreloadTask is submitted as a
 * Callable and its Future is awaited with a bounded timeout. Listener callbacks are posted back to
 * the main thread. viewIdCounter is the only shared state, and only nextViewId touches it, on
 * older platforms.
 */
package com.vivo.mobilead.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.util2.DensityUtils;
import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdVideoInfo;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.http.AdListener;
import com.vivo.mobilead.http.ResourcePreloadTask;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.view.webad.AdWebView;
import com.vivo.mobilead.util.image.load.ImageLoader;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * 其他工具
 */
public class AdViewUtils {

    /**
     * Next id for the fallback path in nextViewId; it starts at 1 and stays within 1..0x00FFFFFF.
     */
    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

    /**
     * Rounded rectangle with a 12dp corner radius, filled with a colour parsed from a decoded
     * string; Color.parseColor throws IllegalArgumentException if that string is not a colour it
     * accepts.
     */
    public static Drawable createCornerBackground(Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dpToPx(context, 12.0F));
        background.setColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 189)));
        return background;
    }

    /**
     * Same shape as createCornerBackground, but with a 16dp radius and an opaque white fill.
     */
    public static Drawable createWhiteBackground(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DensityUtils.dpToPx(context, 16.0F));
        gradientDrawable.setColor(Color.WHITE);
        return gradientDrawable;
    }

    /**
     * Passes each non-empty value among the deeplink URL, video info icon URL, end card icon URL,
     * install info button text and subtitle to sendTrackingRequest, in that order. Null
     * sub-objects and empty strings are skipped, so zero to five requests go out; adModel itself
     * must not be null.
     */
    public static void trackAllUrls(AdModel adModel) {
        if (!TextUtils.isEmpty(adModel.getDeeplinkUrl())) {
            sendTrackingRequest(adModel.getDeeplinkUrl(), adModel);
        }
        AdDetailInfo videoInfo = adModel.getVideoInfo();
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getIconUrl())) {
            sendTrackingRequest(videoInfo.getIconUrl(), adModel);
        }
        AdDetailInfo endCard = adModel.getEndCard();
        if (endCard != null && !TextUtils.isEmpty(endCard.getIconUrl())) {
            sendTrackingRequest(endCard.getIconUrl(), adModel);
        }
        AdVideoInfo installInfo = adModel.getInstallInfo();
        if (installInfo != null && !TextUtils.isEmpty(installInfo.getButtonText())) {
            sendTrackingRequest(installInfo.getButtonText(), adModel);
        }
        if (!TextUtils.isEmpty(adModel.getSubtitle())) {
            sendTrackingRequest(adModel.getSubtitle(), adModel);
        }
    }

    /**
     * Only the video info icon URL is sent, and only when the video info exists and the URL is
     * non-empty.
     */
    public static void trackLandingUrl(AdModel adModel) {
        AdDetailInfo videoInfo = adModel.getVideoInfo();
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getIconUrl())) {
            sendTrackingRequest(videoInfo.getIconUrl(), adModel);
        }
    }

    /**
     * Two routes, chosen by adModel.isEnabled(): the enabled case hands the URL to the shared
     * ImageLoader, the other runs a ResourcePreloadTask from a work-pool thread.
     */
    private static void sendTrackingRequest(final String requestUrl, final AdModel adModel) {
        if (adModel.isEnabled()){
            ImageLoader.getInstance().load(requestUrl);
        } else {
            ThreadUtils2.executeOnWorkPool(new SafeRunnable() {
                @Override
                public void safelyRun() {
                // The work-pool thread blocks up to 800 ms on the Future; a slower preload throws
                // TimeoutException into the catch below, and nothing here cancels it.
                int timeout = 800;
                String adId = StringDecoder.decryptString(new byte[]{}, 14);
                ResourcePreloadTask preloadTask = new ResourcePreloadTask(adId, requestUrl, null);
                Future future = ThreadUtils2.submitCallable(preloadTask);
                try {
                    int result = (Integer) future.get(timeout, TimeUnit.MILLISECONDS);
                    LogUtil.logWarn(StringDecoder.decryptString(new byte[]{}, 87), StringDecoder.decryptString(new byte[]{}, 75) + result);
                    // A result of 0 and any other value are only logged differently; no caller is
                    // notified either way.
                    boolean cached = result == 0;
                    if (cached) {
                        LogUtil.logWarn(StringDecrypter.decryptString(new byte[]{}, 151), StringDecoder.decryptString(new byte[]{}, 5));
                    } else {
                        LogUtil.logWarn(StringDecrypter.decryptString(new byte[]{}, 187), StringDecrypter.decryptString(new byte[]{}, 10));
                    }
                } catch (Exception e) {
                    // Timeouts, interruptions and failures inside the preload all end here and are
                    // only logged.
                    LogUtil.logWarn(StringDecrypter.decryptString(new byte[]{}, 182), StringDecoder.decryptString(new byte[]{}, 155));
                }
                }
            });
        }
    }

    /**
     * Does nothing when url is empty or listener is null, so no callback fires in that case;
     * adModel may be null because TimeoutRequestTask checks it.
     */
    public static void requestWithTimeout(final AdModel adModel, final String url, final long timeout, final AdListener listener) {
        if (!TextUtils.isEmpty(url) && listener != null) {
            ThreadUtils2.executeOnWorkPool(new TimeoutRequestTask(adModel, url, listener, timeout));
        }
    }

    /**
     * 发送广告请求，监听接收广告成功还是失败
     *
     * @param adModel  广告对象
     * @param listener 接收广告回调
     */
    public static void sendAdRequest(final AdModel adModel, final AdListener listener) {
        // Only a non-null model with a non-empty subtitle starts a request; the subtitle is the
        // URL preloaded and the package name is its id.
        if (adModel != null && !TextUtils.isEmpty(adModel.getSubtitle())) {
            ThreadUtils2.executeOnWorkPool(new SafeRunnable() {
                @Override
                public void safelyRun() {
                int timeout = 800;
                String adId = adModel.getPackageName();
                //网络请求走这里
                ResourcePreloadTask preloadTask = new ResourcePreloadTask(adId, adModel.getSubtitle(), null);
                Future future = ThreadUtils2.submitCallable(preloadTask);
                try {
                    // A timeout after 800 ms, a failed preload, or a null result that cannot be
                    // unboxed all throw into the catch. Example: a result of 0 within 700 ms leads
                    // to onSuccess, while a result of 1 leads to onFailed with code 402122.
                    int result = (Integer) future.get(timeout, TimeUnit.MILLISECONDS);
                    final String tag = StringDecrypter.decryptString(new byte[]{}, 169);
                    LogUtil.logWarn(tag, StringDecrypter.decryptString(new byte[]{}, 85) + result);
                    // With no listener, a completed request is only logged.
                    if (listener != null) {
                        if (result == 0) {
                            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    listener.onSuccess();
                                }
                            });
                        } else {
                            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    String landingUrl = adModel.getLandingUrl();
                                    int[] adTypes = adModel.getAdTypeIds();
                                    String message = StringDecrypter.decryptString(new byte[]{}, 119);
                                    AdError videoError = new AdError(402122, message, landingUrl, adTypes);
                                    videoError.setADID(adModel.getPackageName());
                                    listener.onFailed(videoError);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // The error is built on the worker thread and only its delivery is posted to
                    // the main thread; without a listener, the exception message is logged as an
                    // error instead.
                    if (listener != null) {
                        String landingUrl = adModel.getLandingUrl();
                        int[] adTypes = adModel.getAdTypeIds();
                        String message = StringDecoder.decryptString(new byte[]{}, 79);
                        AdError videoError = new AdError(402122, message, landingUrl, adTypes);
                        videoError.setADID(adModel.getPackageName());
                        ThreadUtils2.runOnMainThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                listener.onFailed(videoError);
                            }
                        });
                    } else {
                        String message = StringDecoder.decryptString(new byte[]{}, 159) + e.getMessage();
                        LogUtil.logError(StringDecrypter.decryptString(new byte[]{}, 179), message);
                    }
                }
                }
            });
            // Returning here keeps the invalid-input failure below from also firing for a request
            // that was started.
            return;
        }
        // Null model or empty subtitle: the listener, if any, gets a 402122 failure on the main
        // thread with no landing URL or ad types.
        if (listener != null) {
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdError videoError = new AdError(402122, StringDecrypter.decryptString(new byte[]{}, 111), null, null);
                    listener.onFailed(videoError);
                }
            });
        }
    }

    /**
     * 创建轻应用落地页WebView
     *
     * @param adModel 广告对象
     * @param url     轻应用地址
     * @param pkgName 轻应用包名
     * @param lightcomponentsListener 监听对象
     * @return WebView
     */
    @SuppressLint("JavascriptInterface")
    public static CommonWebView createLightWebView(Context context, AdModel adModel, String url, String pkgName, LightComponentsListener lightcomponentsListener) {
        // The ad model and package name are bound with loadAd before loadUrl starts loading the
        // page, and the listener is set after that.
        AdWebView lightWebView = new AdWebView(context);
        lightWebView.loadAd(adModel, pkgName);
        lightWebView.loadUrl(url);
        lightWebView.setLightComponentsListener(lightcomponentsListener);
        return lightWebView;
    }

    /**
     * 移除 ViewGroup 中带有指定 tag 的 view
     *
     * @param parent 需要移除子 View 的组件
     */
    public static void removeTaggedView(ViewGroup parent) {
        if (parent != null) {
            // findViewWithTag returns only the first match, so at most one tagged view is removed
            // per call.
            View v = parent.findViewWithTag(StringDecoder.decryptString(new byte[]{}, 73));
            if (v != null) parent.removeView(v);
        }
    }

    /**
     * Uses View.generateViewId on API 18 and above; older platforms use a compare-and-set loop on
     * viewIdCounter.
     */
    public static int nextViewId() {
        if (Build.VERSION.SDK_INT > 17) {
            return View.generateViewId();
        } else {
            for (; ; ) {
                final int result = viewIdCounter.get();
                int newValue;
                // Ids wrap from 0x00FFFFFF back to 1. Example: a counter at 0x00FFFFFF gives
                // newValue 1 and returns 0x00FFFFFF; a counter at 5 gives newValue 6 and returns
                // 5.
                if (result + 1 > 0x00FFFFFF) {
                    newValue = 1;
                } else {
                    newValue = result + 1;
                }
                // If another thread changed the counter between get and compareAndSet, the loop
                // retries, so two callers never receive the same value from one counter state.
                if (viewIdCounter.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        }
    }

    /**
     * 判断view是否进入曝光状态
     *
     * @param view     判断曝光的view
     * @param exposure 曝光率
     * @return true 进入曝光
     */
    public static boolean checkExposure(View view, int exposure) {
        // Null, detached or hidden views fail at once. The visible share per axis is the local
        // visible rect's size over the measured size, rounded to a whole percent, and the smaller
        // axis must reach exposure. Example: 540x300 visible of a 1080x600 view gives 50 and 50,
        // so exposure 50 passes and 60 fails.
        if (view != null && view.isAttachedToWindow() && view.isShown()) {
            //Rect的四个属性，top、left分别用来存放view左侧x坐标值，顶端y坐标值，
            //right、bottom 分别用来存放view右侧x坐标值,底部y坐标值
            Rect localVisibleRect = new Rect();
            view.getLocalVisibleRect(localVisibleRect);
            int visibleH = localVisibleRect.width();
            int visibleV = localVisibleRect.height();
            //获取view对应的宽高
            float displayWidth = view.getMeasuredWidth();
            float displayHeight = view.getMeasuredHeight();
            //当前显示宽度比率
            int h = Math.round(visibleH / displayWidth * 100);
            //当前显示高度比率
            int v = Math.round(visibleV / displayHeight * 100);
            return Math.min(h, v) >= exposure;
        }
        return false;
    }

    /**
     * Same ratio as checkExposure, but against the laid-out width and height, returning the
     * smaller percentage itself. Null, detached, hidden, not visible or zero-sized views give 0.
     * Example: 1080x150 visible of a 1080x600 view gives min(100, 25) = 25.
     */
    public static int getVisiblePercent(View view) {
        if (view != null && view.isAttachedToWindow() && view.isShown()) {
            Rect localVisibleRect = new Rect();
            boolean isVisible = view.getLocalVisibleRect(localVisibleRect);
            if (!isVisible) {
                return 0;
            } else {
                int visibleH = localVisibleRect.width();
                int visibleV = localVisibleRect.height();
                float displayWidth = view.getWidth();
                float displayHeight = view.getHeight();
                if (displayWidth != 0 && displayHeight != 0) {
                    int h = Math.round(visibleH / displayWidth * 100);
                    int v = Math.round(visibleV / displayHeight * 100);
                    return Math.min(h, v);
                } else {
                    return 0;
                }
            }
        } else {
            return 0;
        }
    }

    /**
     * 获取view的全局可见区域，view为空时各项均为-999
     *
     * @param targetView 目标view
     * @return left、top、right、bottom
     */
    public static int[] getGlobalRect(View targetView) {
        // Order is left, top, right, bottom from getGlobalVisibleRect; a null view yields four
        // -999 values instead.
        int[] result = new int[4];
        Rect globalRect = new Rect();
        if (targetView == null) {
            result[0] = -999;
            result[1] = -999;
            result[2] = -999;
            result[3] = -999;
            return result;
        }
        boolean globalVisibleRect = targetView.getGlobalVisibleRect(globalRect);
        result[0] = globalRect.left;
        result[1] = globalRect.top;
        result[2] = globalRect.right;
        result[3] = globalRect.bottom;
        return result;
    }
}
