package com.vivo.mobilead.util;

import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.unified.base.callback.CacheLoadCallback;

/** Stand-in for the ad SDK's cache look-up on a worker thread: hands the file cached for the URL (or null) to the callback. */
public class CacheLoadTask implements Runnable {
    private final String url;
    private final CacheLoadCallback callback;

    public CacheLoadTask(String url, int type, CacheLoadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onLoaded(url, FileCache.getInstance().getFile(url));
        }
    }
}
