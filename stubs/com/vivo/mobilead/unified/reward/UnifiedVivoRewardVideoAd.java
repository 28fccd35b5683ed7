package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.unified.base.AdActivity;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlainAdView;
import com.vivo.mobilead.unified.base.UnifiedAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the ad network SDK's reward video ad: showAd opens the SDK's full-screen
 * RewardVideoActivity. The reward is verified once the "video" has run for PLAY_MILLIS; closing
 * earlier gives no reward.
 */
public class UnifiedVivoRewardVideoAd extends UnifiedAd {
    private static final long PLAY_MILLIS = 15000;

    private final UnifiedVivoRewardVideoAdListener listener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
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

    public void showAd(Activity activity) {
        if (!takeReady(activity)) {
            return;
        }
        AdActivity.open(activity, RewardVideoActivity.class, new PlainAdView.Listener() {
            private boolean closed;

            @Override
            public void onShown() {
                listener.onAdShow();
                AdSdkManager.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!closed) {
                            listener.onRewardVerify();
                        }
                    }
                }, PLAY_MILLIS);
            }

            @Override
            public void onClicked() {
                listener.onAdClick();
            }

            @Override
            public void onClosed() {
                closed = true;
                listener.onAdClose();
            }
        });
    }
}
