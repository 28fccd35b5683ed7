package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for one of the ad SDK's click bases: the clickable layout of AdBaseView under the name its widgets use. */
public class AdAttrBaseView extends AdBaseView {
    public AdAttrBaseView(Context context) {
        super(context);
    }

    public AdAttrBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
