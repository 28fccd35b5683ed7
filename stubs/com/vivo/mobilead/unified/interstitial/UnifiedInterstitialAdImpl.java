package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.callback.AdCallback;
import com.vivo.mobilead.unified.BaseUnifiedAd;

/** Stand-in for the ad SDK's own interstitial ad object (its core is not rebuilt): it keeps the callback its events go to. */
public class UnifiedInterstitialAdImpl extends BaseUnifiedAd {
    private AdCallback callback;

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }
}
