package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the ad SDK's script bridge of a light web component (its script calls are not rebuilt): it
 * is given the web view and the component's listener that the page's scripts would talk to, and keeps nothing.
 */
public class LightComponentsJsInterface {
    public LightComponentsJsInterface(Context context, WebView webView, LightComponentsListener listener) {
    }
}
