package ad.interstitial.control;

import android.app.Activity;
import android.util.SparseArray;

import com.bralatro.ad.provider.VivoAdProvider;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ad.adapter.base.AdCallback;
import ad.adapter.base.AdInfo2;
import app.analytics.core2.SdkManager;
import app.util2.Logger;

/**
 * Loads reward videos from the ad network and shows them in its full-screen activity; the request
 * is completed when the network verifies the reward.
 */
public class RewardAdManager {
    private static final String TAG = "RewardAdManager";

    private final SparseArray<UnifiedVivoRewardVideoAd> rewardAds = new SparseArray<>();
    private boolean showing;

    public void loadAd(final AdInfo2 adInfo) {
        final int id = adInfo.getId();
        AdParams adParams = new AdParams.Builder(adInfo.getPositionId()).build();
        UnifiedVivoRewardVideoAd rewardAd = new UnifiedVivoRewardVideoAd(SdkManager.getInstance().getDisplayActivity(), adParams, new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                adInfo.markReady();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Logger.logDebugTagged(TAG, "failed " + id + " " + error);
                rewardAds.remove(id);
                adInfo.onLoadError(error.getCode() + "", error.getMsg());
            }

            @Override
            public void onAdShow() {
                showing = true;
                adInfo.onShown();
            }

            @Override
            public void onAdClick() {
                adInfo.handleClick();
            }

            @Override
            public void onRewardVerify() {
                adInfo.complete();
            }

            @Override
            public void onAdClose() {
                showing = false;
                rewardAds.remove(id);
                adInfo.dismiss();
            }
        });
        rewardAds.put(id, rewardAd);
        rewardAd.loadAd();
    }

    public void showAd(AdInfo2 adInfo, AdCallback callback) {
        UnifiedVivoRewardVideoAd rewardAd = rewardAds.get(adInfo.getId());
        if (rewardAd == null || callback == null) {
            adInfo.reportError(TAG, "no reward video loaded", "", "");
            return;
        }
        rewardAd.showAd(callback.getActivity());
    }

    /** Whether a reward video is on screen (the back key is then the video's). */
    public boolean isEnabled() {
        return showing;
    }

    /** Forgets an ad that was not shown in time. */
    public void removeAd(AdInfo2 adInfo) {
        rewardAds.remove(adInfo.getId());
    }

    /** Closes the reward video screen if it is up. */
    public void closeAd(AdInfo2 adInfo) {
        removeAd(adInfo);
        Activity activity = VivoAdProvider.rewardActivity != null ? VivoAdProvider.rewardActivity.get() : null;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    // the video plays in the network's own activity: the main activity's pause and resume leave it be
    public void onPause() {
    }

    public void onResume() {
    }
}
