package com.vivo.advv.vaf.framework;

import android.content.Context;

import app.util2.DensityUtils;

/** Stand-in for the VirtualView engine's view manager: its responsive pixels are dp on this screen. */
public class ViewManager {
    private final Context context;

    ViewManager(Context context) {
        this.context = context;
    }

    public int rp2px(double rp) {
        return DensityUtils.dpToPx(context, (float) rp);
    }
}
