package com.vivo.mobilead.unified.base.interaction.view;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.webad.AdWebView2;
import com.vivo.mobilead.unified.base.view.webad.WebCallback;

/**
 * Stand-in for the ad SDK's template web view: a virtual view drawn by the SDK's ad web view (AdWebView2),
 * to which it hands the ad, its callback, preloading, pausing and muting; the page's play state is not kept.
 */
public class VirtualWebView extends NativeViewBase {
    private final AdWebView2 webView;

    public VirtualWebView(VafContext context, ViewCache cache) {
        super(context, cache);
        webView = new AdWebView2(context.forViewConstruction());
        __mNative = webView;
    }

    public void bindAd(AdModel adModel, String traceId, BackUrlInfo backUrlInfo, int reportType, int style) {
        webView.bindAd(adModel, traceId, backUrlInfo, reportType, style);
    }

    public void setWebCallback(WebCallback callback) {
        webView.setWebCallback(callback);
    }

    public void setPreloadFlag(int flag) {
        webView.setPreloadFlag(flag);
    }

    public void startLoading() {
        webView.resumeAd();
    }

    public void pause() {
        webView.pauseAd();
    }

    public void resume() {
        webView.resumeAd();
    }

    public void destroy() {
        webView.destroy();
    }

    public void setMuted(boolean muted) {
        webView.setMute(muted);
    }

    public void setPlaying(boolean playing) {
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public void setProgress(int progress) {
    }
}
