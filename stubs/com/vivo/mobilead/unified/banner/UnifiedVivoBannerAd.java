package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlainAdView;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the ad network SDK's banner ad. loadAd answers on the main thread: a failure, or a
 * plain banner view with a close button; closing it removes it and tells the listener.
 */
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoBannerAdListener listener;
    private PlainAdView bannerView;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        AdSdkManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                VivoAdError error = AdSdkManager.getInstance().checkLoad(adParams.getPositionId());
                if (error == null && activity == null) {
                    error = new VivoAdError(1004, "no activity");
                }
                if (error != null) {
                    listener.onAdFailed(error);
                    return;
                }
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
        });
    }

    public void destroy() {
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }
}
