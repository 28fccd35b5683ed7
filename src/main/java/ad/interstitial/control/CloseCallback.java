/*
 * When the ad closes, drops its popup and view from the controller's per-id tables and stops any
 * held video through closeMsg; any error during this is ignored.
 */
package ad.interstitial.control;

import ad.adapter.base.AdInfo2;

public class CloseCallback implements AdInfo2.CloseListener {
    public final NativeAdLoadListener loadListener;
    public CloseCallback(NativeAdLoadListener loadListener) {this.loadListener = loadListener;}

    @Override
    public void onClose() {
        try {
            loadListener.controller.mNativeViews.remove(loadListener.adInfo.getId());
            loadListener.controller.mNativeBeans.remove(loadListener.adInfo.getId());
            loadListener.controller.closeMsg(loadListener.adInfo);
        } catch (Throwable e) {
        }
    }
}
