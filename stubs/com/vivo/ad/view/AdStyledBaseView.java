package com.vivo.ad.view;

import android.content.Context;

/** Stand-in for the ad SDK's clickable image whose corners are given one by one (the largest radius is used). */
public class AdStyledBaseView extends AdFrameBaseView {
    public AdStyledBaseView(Context context, int radius) {
        super(context, radius);
    }

    public AdStyledBaseView(Context context, float[] radii) {
        super(context, radii.length > 0 ? (int) radii[0] : 0);
    }
}
