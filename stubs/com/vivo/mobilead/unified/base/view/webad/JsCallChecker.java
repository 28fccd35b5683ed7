package com.vivo.mobilead.unified.base.view.webad;

import android.webkit.WebView;

/** Stand-in for the ad SDK's check whether an ad's page may call its script bridge: not when the ad's script mode is 0 (off). */
class JsCallChecker {
    static boolean isAllowed(int jsMode, WebView webView) {
        return jsMode != 0 && webView != null;
    }
}
