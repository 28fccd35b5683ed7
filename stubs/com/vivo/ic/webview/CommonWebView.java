package com.vivo.ic.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** Stand-in for the phone maker's common library's web view: a plain WebView (no error page of its own). */
public class CommonWebView extends WebView {
    /** Whether the page may use cookies (set by the SDK before it loads the page). */
    protected boolean isCookieAccess;

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommonWebView(Context context, boolean showErrorTip) {
        super(context);
    }
}
