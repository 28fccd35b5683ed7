package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;

import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the ad network SDK's reward video ad. loadAd answers on the main thread; showAd opens
 * the SDK's full-screen RewardVideoActivity. The reward is verified once the "video" has run for
 * PLAY_MILLIS; closing earlier gives no reward.
 */
public class UnifiedVivoRewardVideoAd {
    public static final long PLAY_MILLIS = 15000;
    static UnifiedVivoRewardVideoAd showing;

    private final Activity activity;
    private final AdParams adParams;
    final UnifiedVivoRewardVideoAdListener listener;
    private boolean ready;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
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

    public void showAd(Activity activity) {
        if (!ready || activity == null) {
            listener.onAdFailed(new VivoAdError(1005, "ad not ready"));
            return;
        }
        ready = false;
        showing = this;
        activity.startActivity(new Intent(activity, RewardVideoActivity.class));
    }
}
