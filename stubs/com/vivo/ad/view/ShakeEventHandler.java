package com.vivo.ad.view;

import android.content.Context;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.interaction.ClickListener;

/** Stand-in for the ad SDK's handler of a shake: it would hand the shake on to the click listener as a click on the view. */
public class ShakeEventHandler {
    public ShakeEventHandler(Context context, ShakeManager manager, AnimationView animationView, Object extra,
                             ViewBase view, ClickListener clickListener, boolean autoDownload) {
    }
}
