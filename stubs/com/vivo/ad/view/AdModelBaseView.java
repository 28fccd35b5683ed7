package com.vivo.ad.view;

import android.content.Context;

/** Stand-in for one of the ad SDK's click bases: the clickable layout of AdBaseView under the name its widgets use. */
public class AdModelBaseView extends AdBaseView {
    public AdModelBaseView(Context context) {
        super(context);
    }
}
