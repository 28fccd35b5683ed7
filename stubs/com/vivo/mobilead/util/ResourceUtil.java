package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;

import com.vivo.mobilead.manager.AdSdkManager;

import ad.sdk.app.util.view.ViewUtils;

/**
 * Stand-in for the ad SDK's colour helper: a colour given as text; where the text is a hidden literal,
 * its placeholder names the colour resource that stands for it.
 */
public class ResourceUtil {

    public static int parseColor(String color) {
        Context context = AdSdkManager.getInstance().getContext();
        return context == null ? Color.parseColor(color) : ViewUtils.parseColor(context, color);
    }
}
