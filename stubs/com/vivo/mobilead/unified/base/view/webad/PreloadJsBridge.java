package com.vivo.mobilead.unified.base.view.webad;

import android.webkit.JavascriptInterface;

/** Stand-in for the ad SDK's script bridge that tells an ad's page whether it is being preloaded (1) or shown (0). */
class PreloadJsBridge {
    private volatile int preloadFlag;

    void setPreloadFlag(int preloadFlag) {
        this.preloadFlag = preloadFlag;
    }

    @JavascriptInterface
    public int getPreloadFlag() {
        return preloadFlag;
    }
}
