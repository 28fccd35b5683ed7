package com.vivo.mobilead.unified.banner;

import com.vivo.mobilead.callback.AdCallback;
import com.vivo.mobilead.unified.BaseUnifiedAd;

/** Stand-in for the ad SDK's own banner ad object (its core is not rebuilt): it is given the callback its events go to, and keeps nothing. */
public class UnifiedBannerAdImpl extends BaseUnifiedAd {
    public void setCallback(AdCallback callback) {
    }
}
