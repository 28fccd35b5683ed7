/*
 * Builds its banner locally as a labelled plain view with an "x" close button, where the vivo SDK
 * shows the creative it fetched for the position.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlainAdView;
import com.vivo.mobilead.unified.base.UnifiedAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the ad network SDK's banner ad: once loaded, a plain banner view with a close
 * button; closing it removes it and tells the listener.
 */
public class UnifiedVivoBannerAd extends UnifiedAd {
    private final UnifiedVivoBannerAdListener listener;
    private PlainAdView bannerView;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        super(activity, adParams);
        this.listener = listener;
    }

    @Override
    protected void onReady() {
        bannerView = new PlainAdView(activity, "Banner ad", "x", new PlainAdView.Listener() {
            @Override
            public void onShown() {
                listener.onAdShow();
            }

            @Override
            public void onClicked() {
                listener.onAdClick();
            }

            @Override
            public void onClosed() {
                destroy();
                listener.onAdClose();
            }
        });
        listener.onAdReady(bannerView);
    }

    @Override
    protected void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    public void destroy() {
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }
}
