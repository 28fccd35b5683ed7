/*
 * Holds one interstitial object for each request id, from loadInterstitialAd until the ad fails,
 * closes or is dropped, and shows it on request. The network's listener moves the request through
 * ready, shown, clicked and closed. showAd only starts the display. releaseAd drops the object and
 * finishes the interstitial activity if it is still up.
 */
package ad.interstitial.control;

import android.app.Activity;
import android.util.SparseArray;

import com.bralatro.ad.provider.VivoAdProvider;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import ad.adapter.base.AdCallback;
import ad.adapter.base.AdInfo2;
import app.analytics.core2.SdkManager;
import app.util2.Logger;

/** Loads interstitial ads from the ad network and shows them in the network's full-screen activity. */
public class InterstitialAdManager {
    private static final String TAG = "InterstitialAdManager";

    private final SparseArray<UnifiedVivoInterstitialAd> interstitialAds = new SparseArray<>();

    public void loadInterstitialAd(final AdInfo2 adInfo) {
        final int id = adInfo.getId();
        AdParams adParams = new AdParams.Builder(adInfo.getPositionId()).build();
        // Built on the display activity that is current at load time. The listener captures id, so
        // each callback touches only its own map entry and its own request.
        UnifiedVivoInterstitialAd interstitialAd = new UnifiedVivoInterstitialAd(SdkManager.getInstance().getDisplayActivity(), adParams, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                adInfo.markReady();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Logger.logDebugTagged(TAG, "failed " + id + " " + error);
                interstitialAds.remove(id);
                adInfo.onLoadError(error.getCode() + "", error.getMsg());
            }

            @Override
            public void onAdShow() {
                adInfo.onShown();
            }

            @Override
            public void onAdClick() {
                adInfo.handleClick();
            }

            @Override
            public void onAdClose() {
                interstitialAds.remove(id);
                adInfo.dismiss();
            }
        });
        interstitialAds.put(id, interstitialAd);
        interstitialAd.loadAd();
    }

    public void showAd(AdInfo2 adInfo, AdCallback callback) {
        UnifiedVivoInterstitialAd interstitialAd = interstitialAds.get(adInfo.getId());
        // If the ad was never loaded, or has already failed, closed or been dropped, the request
        // is marked failed instead of being left waiting.
        if (interstitialAd == null) {
            adInfo.reportError(TAG, "no interstitial loaded", "", "");
            return;
        }
        // The object stays in the map while it is shown; onAdClose removes it.
        interstitialAd.showAd();
    }

    /** Forgets an ad that was not shown in time. */
    public void removeAd(AdInfo2 adInfo) {
        interstitialAds.remove(adInfo.getId());
    }

    /** Closes the interstitial screen if it is up. */
    public void releaseAd(AdInfo2 adInfo) {
        removeAd(adInfo);
        // The reference may be absent or already cleared, and then there is nothing to finish; an
        // activity that is already finishing is left alone.
        Activity activity = VivoAdProvider.plaqueActivity != null ? VivoAdProvider.plaqueActivity.get() : null;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
