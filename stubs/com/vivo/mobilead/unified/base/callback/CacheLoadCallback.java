package com.vivo.mobilead.unified.base.callback;

/** Stand-in for the ad SDK's callback of a cache look-up: the URL and what the cache held for it (null if nothing). */
public interface CacheLoadCallback {
    void onLoaded(String url, Object value);
}
