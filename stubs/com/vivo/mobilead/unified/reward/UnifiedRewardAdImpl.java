package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.callback.AdCallback;
import com.vivo.mobilead.unified.BaseUnifiedAd;

/** Stand-in for the ad SDK's own reward ad object (its core is not rebuilt): it keeps the callback its events go to. */
public class UnifiedRewardAdImpl extends BaseUnifiedAd {
    private AdCallback callback;

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }
}
