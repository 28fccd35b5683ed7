package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlainAdView;
import com.vivo.mobilead.unified.base.UnifiedAd;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the ad network SDK's splash ad: once loaded, a plain splash view with a skip button.
 * Once the view is on screen the splash runs for SHOW_MILLIS and then times over, unless it was
 * skipped first.
 */
public class UnifiedVivoSplashAd extends UnifiedAd {
    private static final long SHOW_MILLIS = 5000;

    private final UnifiedVivoSplashAdListener listener;
    private boolean finished;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        super(activity, adParams);
        this.listener = listener;
    }

    @Override
    protected void onReady() {
        listener.onAdReady(new PlainAdView(activity, "Splash ad", "Skip", new PlainAdView.Listener() {
            @Override
            public void onShown() {
                listener.onAdShow();
                AdSdkManager.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!finished) {
                            finished = true;
                            listener.onAdTimeOver();
                        }
                    }
                }, SHOW_MILLIS);
            }

            @Override
            public void onClicked() {
                listener.onAdClick();
            }

            @Override
            public void onClosed() {
                if (!finished) {
                    finished = true;
                    listener.onAdSkip();
                }
            }
        }));
    }

    @Override
    protected void onFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }
}
