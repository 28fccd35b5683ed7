/*
 * Stand-in for the union SDK's store of its downloaded client plugin. Plugins are remote code and
 * are neither downloaded nor loaded here: the store holds none.
 */
package com.vivo.unionsdk.cache.item;

import android.content.Context;

public class CacheStore {

    private static final CacheStore instance = new CacheStore();
    private CacheItem item;

    public static CacheStore getInstance(Context context) {
        return instance;
    }

    public CacheItem getItem() {
        return item;
    }

    public void save(CacheItem item) {
        this.item = item;
    }
}
