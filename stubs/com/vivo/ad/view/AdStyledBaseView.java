package com.vivo.ad.view;

import android.content.Context;

/** Stand-in for the ad SDK's clickable image whose corners' radii may be given one by one (the clickable image of AdFrameBaseView). */
public class AdStyledBaseView extends AdFrameBaseView {
    public AdStyledBaseView(Context context, int radius) {
        super(context, radius);
    }

    public AdStyledBaseView(Context context, float[] radii) {
        super(context, 0);
    }
}
