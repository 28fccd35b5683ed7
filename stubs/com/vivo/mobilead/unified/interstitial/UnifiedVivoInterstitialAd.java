package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdActivity;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlainAdView;
import com.vivo.mobilead.unified.base.UnifiedAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the ad network SDK's interstitial ad: showAd opens the SDK's full-screen
 * InterstitialVideoActivity, which reports show, click and close.
 */
public class UnifiedVivoInterstitialAd extends UnifiedAd {
    private final UnifiedVivoInterstitialAdListener listener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        super(activity, adParams);
        this.listener = listener;
    }

    @Override
    protected void onReady() {
        listener.onAdReady();
    }

    @Override
    protected void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }

    public void showAd() {
        if (!takeReady(activity)) {
            return;
        }
        AdActivity.open(activity, InterstitialVideoActivity.class, new PlainAdView.Listener() {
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
                listener.onAdClose();
            }
        });
    }
}
