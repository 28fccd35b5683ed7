package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.callback.AdCallback;

/** Stand-in for the base of the ad SDK's own ad views (its core is not rebuilt): a frame that is given its callback (nothing is kept) and is emptied when released. */
public class BaseAdView extends FrameLayout {
    public BaseAdView(Context context) {
        super(context);
    }

    public void setCallback(AdCallback callback) {
    }

    public void release() {
        removeAllViews();
    }
}
