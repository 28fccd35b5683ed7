package com.vivo.mobilead.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/** Stand-in for the ad SDK's memory cache of ad materials (logos), by key; the SDK's core fills it, which is not rebuilt. */
public class MaterialCache {
    private static final MaterialCache INSTANCE = new MaterialCache();

    private final LruCache<String, Bitmap> bitmaps = new LruCache<>(32);

    public static MaterialCache getInstance() {
        return INSTANCE;
    }

    public Bitmap get(String key) {
        return key == null ? null : bitmaps.get(key);
    }
}
