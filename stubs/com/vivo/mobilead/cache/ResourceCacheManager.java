package com.vivo.mobilead.cache;

import com.vivo.mobilead.cache2.FileCache;

/** Stand-in for the ad SDK's resource cache: whether a resource's URL is already in the image cache. */
public class ResourceCacheManager {
    private static final ResourceCacheManager INSTANCE = new ResourceCacheManager();

    public static ResourceCacheManager getInstance() {
        return INSTANCE;
    }

    public boolean isCached(String url) {
        return FileCache.getInstance().hasImage(url);
    }
}
