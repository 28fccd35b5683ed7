package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ad.view.AdBaseWidget;

/**
 * Stand-in for the ad SDK's ad button (a vendor library that can't be had here): the clickable text of
 * AdBaseWidget with the area of the button that the next click reports.
 */
public class BaseClickView extends AdBaseWidget {
    protected int clickArea;

    public BaseClickView(Context context) {
        this(context, null, 0);
    }

    public BaseClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void applyClickArea(int area) {
        clickArea = area;
    }
}
