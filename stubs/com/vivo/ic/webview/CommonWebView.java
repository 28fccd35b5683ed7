package com.vivo.ic.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/** Stand-in for the phone maker's common library's web view: a plain WebView (no error page of its own). */
public class CommonWebView extends WebView {
    /** Whether the page may use cookies (set by the SDK before it loads the page). */
    protected boolean isCookieAccess;
    private boolean clicked;

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommonWebView(Context context, boolean showErrorTip) {
        super(context);
    }

    /** Whether the user has tapped the page. */
    public boolean isClick() {
        return clicked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clicked = true;
        }
        return super.onTouchEvent(event);
    }
}
