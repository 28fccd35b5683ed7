package com.vivo.ad.ui.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.util2.DensityUtils;
import com.vivo.mobilead.util.ResourceUtil;

/** Stand-in for the ad SDK's backgrounds: rounded rectangles (radius in dp) of one colour or a left-to-right gradient. */
public class DrawableFactory {

    public static Drawable createSolidBackground(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dpToPx(context, radiusDp));
        drawable.setColor(ResourceUtil.parseColor(color));
        return drawable;
    }

    public static Drawable createCardBackground(Context context, float radiusDp, String color) {
        return createSolidBackground(context, radiusDp, color);
    }

    public static Drawable createGradientBackground(Context context, float radiusDp, String startColor, String endColor) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ResourceUtil.parseColor(startColor), ResourceUtil.parseColor(endColor)});
        drawable.setCornerRadius(DensityUtils.dpToPx(context, radiusDp));
        return drawable;
    }
}
