package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the ad SDK's script bridge of a light web component (its script calls are not rebuilt): it
 * keeps the web view and the component's listener that the page's scripts would talk to.
 */
public class LightComponentsJsInterface {
    private final WebView webView;
    private final LightComponentsListener listener;

    public LightComponentsJsInterface(Context context, WebView webView, LightComponentsListener listener) {
        this.webView = webView;
        this.listener = listener;
    }
}
