/*
 * Keeps resolved DNS records in a concurrent in-memory map keyed by cache key, backed by a
 * database helper. Construction builds the store and queues one load task on a single-thread
 * daemon executor. That task purges expired rows, copies the remaining rows into the map, and then
 * drops any whose IPs fail the configured error list from both the map and the database. Later
 * puts update the map at once and queue the database upsert on the same executor, so those writes
 * run after the load, in call order.
 */
package com.vivo.httpdns.cache;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.NetUtils;
import com.vivo.httpdns.device.PackageHelper;
import com.vivo.httpdns.device.ProcessHelper;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.manager.HttpDnsEngine;
import com.vivo.httpdns.manager.NamedTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class DnsRecordCache {
    /**
     * Read and written from caller threads and from the executor thread, which is why a concurrent
     * map is used; it rejects null keys and values.
     */
    private final ConcurrentHashMap<String, DnsRecord> records;
    private final DnsDbHelper store;
    private ThreadPoolExecutor executor;
    private final boolean ready;

    private static final String TAG = null;

    public DnsRecordCache(Context context, String name, HttpDnsEngine dnsEngine) {
        this.records = new ConcurrentHashMap<String, DnsRecord>();
        this.ready = true;
        ProcessHelper ph = dnsEngine.getNetMonitor();
        name = PackageHelper.sanitizeName(context, name);
        this.store = new DnsDbHelper(context, ph.getProcessSuffix(), name);
        scheduleLoad(dnsEngine.getConfigManager().getConfig());
    }

    private void scheduleLoad(final Config config) {
        final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        final ThreadFactory f = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                final Thread thread = new Thread(r, StringDecoder.decode(new byte[]{}, 233));
                thread.setDaemon(true);
                return thread;
            }
        };
        // One core and one maximum thread with an unbounded queue, so tasks run one at a time in
        // submission order; the idle thread ends after 60 seconds and a new one starts for the
        // next task.
        this.executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, queue, f);
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new NamedTask(StringDecrypter.decryptString(new byte[]{}, 219), new Object[0]) {
            @Override
            public void runTask() {
                reloadConfig(DnsRecordCache.this, config);
            }
        });
    }


    // Construct cache from DB
    private static void reloadConfig(DnsRecordCache cache, final Config config) {
        cache.loadConfig(config);
    }

    /**
     * Runs on the executor thread, started by the constructor.
     */
    private void loadConfig(final Config config) {
        int expired = store.deleteExpired(config);
        if (HttpDnsLogger.internalLogEnabled) {
            String msg = StringDecoder.decode(new byte[]{}, 180) + expired;
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 244), msg);
        }

        // This local list shadows the field, so below the bare name means the rows read from the
        // database and this.records means the in-memory map.
        List<DnsRecord> records = store.queryAll();
        for (DnsRecord r : records) {
            // Rows without a cache key are skipped, since the map cannot hold a null key.
            if (r.getCacheKey() != null) {
                this.records.put(r.getCacheKey(), r);
            }
        } // END for

        // Filter unavailability records 
        List<DnsRecord> list4Delete = new ArrayList<>();
        for (DnsRecord r : records) {
            // A record the IP filter rejects is collected here, after it was already placed in the
            // map, so the next block removes it from memory and storage.
            if (!NetUtils.filterIps(r, config.getErrorIpsOrRegexs())) {
                list4Delete.add(r);
            }
        }

        // Delete unavailability records in memory and DB
        if (list4Delete.size() > 0) {
            // Remove from memory
            for (DnsRecord r : list4Delete) {
                if (r.getCacheKey() != null) {
                    this.records.remove(r.getCacheKey());
                }
            } // END for

            // Remove from DB
            store.deleteAll(list4Delete);
        }
        if (HttpDnsLogger.internalLogEnabled) {
            String msg = StringDecoder.decode(new byte[]{}, 172) + this.records.size();
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 9), msg);
        }
    }


    /**
     * A null or empty key returns null without touching the map, whose get would throw on null; a
     * key that was never loaded or put also yields null.
     */
    public DnsRecord getRecord(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }
        return this.records.get(cacheKey);
    }

    public void putRecord(String cacheKey, final DnsRecord r) {
        // Null input is ignored silently, because the concurrent map would throw on either.
        if (cacheKey == null || r == null) {
            return;
        }

        DnsRecord old = this.records.put(cacheKey, r);
        if (old != null) {
            // The new record inherits the sequence number of the entry it replaces before it is
            // persisted.
            r.setSeqNo(old.getSeqNo());
        }

        // The map already holds the record; persistence is queued behind any earlier tasks,
        // including the initial load.
        executor.execute(new NamedTask(StringDecoder.decode(new byte[]{}, 77), new Object[0]) {
            @Override
            public void runTask() {
                DnsRecordCache.this.store.upsert(r);
            }
        });
    }

}
