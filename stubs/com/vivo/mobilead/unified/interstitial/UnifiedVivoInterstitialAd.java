package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.Intent;

import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the ad network SDK's interstitial ad. loadAd answers on the main thread; showAd opens
 * the SDK's full-screen InterstitialVideoActivity, which reports show, click and close.
 */
public class UnifiedVivoInterstitialAd {
    static UnifiedVivoInterstitialAd showing;

    private final Activity activity;
    private final AdParams adParams;
    final UnifiedVivoInterstitialAdListener listener;
    private boolean ready;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        AdSdkManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                VivoAdError error = AdSdkManager.getInstance().checkLoad(adParams.getPositionId());
                if (error != null) {
                    listener.onAdFailed(error);
                } else {
                    ready = true;
                    listener.onAdReady();
                }
            }
        });
    }

    public void showAd() {
        if (!ready || activity == null) {
            listener.onAdFailed(new VivoAdError(1005, "ad not ready"));
            return;
        }
        ready = false;
        showing = this;
        activity.startActivity(new Intent(activity, InterstitialVideoActivity.class));
    }
}
