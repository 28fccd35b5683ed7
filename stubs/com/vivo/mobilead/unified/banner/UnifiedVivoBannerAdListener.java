package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/** Stand-in for the ad network SDK's banner listener. */
public interface UnifiedVivoBannerAdListener {
    void onAdReady(View view);

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
