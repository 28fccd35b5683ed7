/*
 * Wraps one NativeAdController for loading, time-out clearing and pause/resume, while opening a
 * splash builds an ad object from the request through AdManager and hands it to AdManager's own
 * native controller.
 */
package ad.interstitial.control;

import ad.adapter.base.AdCallback;
import ad.adapter.base.AdInfo2;
import ad.adapter.base.AdManager;
import popup.view.AdMeta;

/** Native ads shown as a splash: loads their material from the ad network, and opens it full screen. */
public class VivoNativeAdManager {
    private static final String TAG = "VivoNativeAdManager";

    private final NativeAdController loader = new NativeAdController();

    public void loadMsg(AdInfo2 adInfo) {
        loader.loadNativeAD(adInfo);
    }

    public void openSplash(AdInfo2 adInfo, AdCallback callback) {
        AdMeta adMeta = AdManager.getInstance().createAdObject(adInfo);
        // A request that yields no ad object is reported as an error under this class's tag, and
        // nothing is shown.
        if (adMeta == null) {
            adInfo.reportError(TAG, "no native splash loaded", "", "");
            return;
        }
        AdManager.getInstance().getNativeAdController().showNatSplash(adMeta);
    }

    public void clearTimeOutAd(AdInfo2 adInfo) {
        loader.clearTimeOutAd(adInfo);
    }

    public void onPause() {
        loader.onPause();
    }

    public void onResume() {
        loader.onResume();
    }
}
