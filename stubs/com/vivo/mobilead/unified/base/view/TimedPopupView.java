package com.vivo.mobilead.unified.base.view;

import android.content.Context;

/** Stand-in for the ad SDK's end page that is told how many ads it may hold and when the ad was first shown, and keeps nothing. */
public class TimedPopupView extends SimplePopupView {
    public TimedPopupView(Context context, int cacheCount) {
        super(context);
    }

    public void setShowTime(long showTime) {
    }
}
