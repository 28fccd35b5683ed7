package com.vivo.ad.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** Stand-in for the ad SDK's layout of the dislike dialog: a LinearLayout no taller than the given height. */
public class DislikeLayout extends LinearLayout {
    private final int maxHeight;

    public DislikeLayout(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (mode == View.MeasureSpec.UNSPECIFIED || size > maxHeight) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
