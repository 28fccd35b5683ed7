package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.unified.base.PlainAdView;

/**
 * Stand-in for the ad network SDK's full-screen reward video screen: a plain ad that "plays" for
 * UnifiedVivoRewardVideoAd.PLAY_MILLIS, then verifies the reward; its close button ends it.
 */
public class RewardVideoActivity extends Activity {
    private UnifiedVivoRewardVideoAd ad;
    private boolean rewarded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = UnifiedVivoRewardVideoAd.showing;
        UnifiedVivoRewardVideoAd.showing = null;
        if (ad == null) {
            finish();
            return;
        }
        setContentView(new PlainAdView(this, "Reward video ad", "x", new PlainAdView.Listener() {
            @Override
            public void onShown() {
                ad.listener.onAdShow();
                AdSdkManager.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && !rewarded) {
                            rewarded = true;
                            ad.listener.onRewardVerify();
                        }
                    }
                }, UnifiedVivoRewardVideoAd.PLAY_MILLIS);
            }

            @Override
            public void onClicked() {
                ad.listener.onAdClick();
            }

            @Override
            public void onClosed() {
                finish();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.listener.onAdClose();
        }
    }
}
