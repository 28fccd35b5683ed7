package com.vivo.mobilead.unified.base;

import android.app.Activity;

import com.vivo.mobilead.manager.AdSdkManager;

/**
 * Part of the ad network SDK stand-in: what its unified ads (splash, banner, icon, interstitial,
 * reward video) share. loadAd answers on the main thread: a failure when AdSdkManager can't serve
 * the position or there is no activity, else the ad is ready; a ready ad shows once.
 */
public abstract class UnifiedAd {
    protected final Activity activity;
    protected final AdParams adParams;
    private boolean ready;

    protected UnifiedAd(Activity activity, AdParams adParams) {
        this.activity = activity;
        this.adParams = adParams;
    }

    public void loadAd() {
        AdSdkManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                VivoAdError error = AdSdkManager.getInstance().checkLoad(adParams.getPositionId());
                if (error == null && activity == null) {
                    error = new VivoAdError(1004, "no activity");
                }
                if (error != null) {
                    onFailed(error);
                } else {
                    ready = true;
                    onReady();
                }
            }
        });
    }

    /** Whether the ad can be shown over the activity now; tells the listener the failure when not. */
    protected boolean takeReady(Activity activity) {
        if (!ready || activity == null) {
            onFailed(new VivoAdError(1005, "ad not ready"));
            return false;
        }
        ready = false;
        return true;
    }

    protected abstract void onReady();

    protected abstract void onFailed(VivoAdError error);
}
