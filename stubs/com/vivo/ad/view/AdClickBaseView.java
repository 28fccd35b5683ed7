package com.vivo.ad.view;

import android.content.Context;

/** Stand-in for one of the ad SDK's click bases: the clickable layout of AdBaseView under the name its widgets use. */
public class AdClickBaseView extends AdBaseView {
    public AdClickBaseView(Context context) {
        super(context);
    }
}
