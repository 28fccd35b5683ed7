package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.collector.CacheRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.params.HostCache;

/** Stand-in for the HTTP-DNS library's statistics sink: each lookup's record reaches onEvent as JSON text. */
public abstract class BaseCollector {

    public void init(Context context, Config config, HostCache hostCache) {
        init(context);
    }

    public abstract void init(Context context);

    public abstract void onEvent(String event);

    public void dealEvent(CacheRecord record) {
        onEvent(record.toJson());
    }
}
