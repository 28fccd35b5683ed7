package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the GDT SDK's template ad view (the SDK is not shipped here and draws nothing): a frame
 * that is given its media listener (nothing is kept); it has no video to preload, and destroying it empties it.
 */
public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
    }

    public void preloadVideo() {
    }

    public void destroy() {
        removeAllViews();
    }
}
