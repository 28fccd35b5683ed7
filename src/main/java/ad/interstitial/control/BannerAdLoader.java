/*
 * Keeps the network's banner object for each request id from load until close, and the view it
 * delivers once it is ready. openBanner sizes that view to a strip at the bottom and hands it to
 * the callback's "banner" container. A load must come before an open, because open only finds a
 * view after onAdReady has run. closeBanner and clearTimeOutAd both drop and destroy the held
 * banner, but only closeBanner reports the close to the request.
 */
package ad.interstitial.control;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import ad.adapter.base.AdCallback;
import ad.adapter.base.AdInfo2;
import app.analytics.core2.SdkManager;
import app.util2.DensityUtils;
import app.util2.Logger;

/** Loads banner ads from the ad network and puts them at the bottom of the main activity. */
public class BannerAdLoader {
    private static final String TAG = "BannerAdLoader";
    /**
     * Every banner view is added to the container of this one name.
     */
    static final String CONTAINER = "banner";
    private static final int HEIGHT_DP = 60;

    /**
     * Both maps are keyed by request id, so a request with no id set is stored under -1.
     */
    private final SparseArray<UnifiedVivoBannerAd> bannerAds = new SparseArray<>();
    private final SparseArray<View> bannerViews = new SparseArray<>();

    public void loadBanner(final AdInfo2 adInfo) {
        final int id = adInfo.getId();
        AdParams adParams = new AdParams.Builder(adInfo.getPositionId()).build();
        // The listener captures id and adInfo, so each callback changes only its own map entries
        // and its own request.
        UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(SdkManager.getInstance().getDisplayActivity(), adParams, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View view) {
                bannerViews.put(id, view);
                adInfo.markReady();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Logger.logDebugTagged(TAG, "failed " + id + " " + error);
                bannerAds.remove(id);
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
                // Both entries are removed before dismiss, so a later closeBanner finds nothing
                // and does not report the close a second time.
                bannerAds.remove(id);
                bannerViews.remove(id);
                adInfo.dismiss();
            }
        });
        bannerAds.put(id, bannerAd);
        bannerAd.loadAd();
    }

    public void openBanner(AdInfo2 adInfo, AdCallback callback) {
        View view = bannerViews.get(adInfo.getId());
        if (view == null || callback == null) {
            adInfo.reportError(TAG, "no banner loaded", "", "");
            return;
        }
        // The view gets full width, the fixed height converted from dp to pixels, and sits at the
        // bottom. Because these params are set, AdManager's container keeps them instead of its
        // full-screen default.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(view.getContext(), HEIGHT_DP), Gravity.BOTTOM);
        view.setLayoutParams(params);
        callback.addADView(view, CONTAINER);
    }

    public void closeBanner(AdInfo2 adInfo) {
        if (remove(adInfo)) {
            adInfo.dismiss();
        }
    }

    public void clearTimeOutAd(AdInfo2 adInfo) {
        remove(adInfo);
    }

    /**
     * Reads the banner before clearing both maps so it can still be destroyed. The return value
     * says whether a banner was held, which lets closeBanner report a close only once.
     */
    private boolean remove(AdInfo2 adInfo) {
        UnifiedVivoBannerAd bannerAd = bannerAds.get(adInfo.getId());
        bannerAds.remove(adInfo.getId());
        bannerViews.remove(adInfo.getId());
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        return bannerAd != null;
    }
}
