package com.vivo.ad.view;

import android.content.Context;

/** Stand-in for the ad SDK's clickable image with square corners (the clickable image of AdFrameBaseView). */
public class AdImageView extends AdFrameBaseView {
    public AdImageView(Context context) {
        super(context, 0);
    }
}
