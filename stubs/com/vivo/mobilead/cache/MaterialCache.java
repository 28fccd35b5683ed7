package com.vivo.mobilead.cache;

import android.graphics.Bitmap;

/** Stand-in for the ad SDK's memory cache of ad materials (logos), by key; the SDK's core fills it, which is not rebuilt, so it holds none. */
public class MaterialCache {
    private static final MaterialCache INSTANCE = new MaterialCache();

    public static MaterialCache getInstance() {
        return INSTANCE;
    }

    public Bitmap get(String key) {
        return null;
    }
}
