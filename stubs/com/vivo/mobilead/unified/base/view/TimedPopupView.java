package com.vivo.mobilead.unified.base.view;

import android.content.Context;

/** Stand-in for the ad SDK's end page that keeps how many ads it may hold and when the ad was first shown. */
public class TimedPopupView extends SimplePopupView {
    private long showTime;

    private final int cacheCount;

    public TimedPopupView(Context context, int cacheCount) {
        super(context);
        this.cacheCount = cacheCount;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }
}
