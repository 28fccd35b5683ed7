package com.vivo.ad.view.appcard;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.vivo.mobilead.util.AssetImageLoader;

/** Stand-in for the ad SDK's icons of its app cards: the asset image of the given name. */
public class AppCardIcons {

    public static Drawable getDrawable(Context context, int size, String... names) {
        for (String name : names) {
            Drawable drawable = AssetImageLoader.loadDrawable(context, name);
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                return drawable;
            }
        }
        return null;
    }
}
