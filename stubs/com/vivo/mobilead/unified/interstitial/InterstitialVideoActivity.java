package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.mobilead.unified.base.PlainAdView;

/** Stand-in for the ad network SDK's full-screen interstitial screen: a plain ad with a close button. */
public class InterstitialVideoActivity extends Activity {
    private UnifiedVivoInterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = UnifiedVivoInterstitialAd.showing;
        UnifiedVivoInterstitialAd.showing = null;
        if (ad == null) {
            finish();
            return;
        }
        setContentView(new PlainAdView(this, "Interstitial ad", "x", new PlainAdView.Listener() {
            @Override
            public void onShown() {
                ad.listener.onAdShow();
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
