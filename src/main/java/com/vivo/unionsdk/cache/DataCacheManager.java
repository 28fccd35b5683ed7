/*
 * Keeps a local key/value config store and decides when to refresh it from the server.
 * requestRefresh registers a listener and checks two things: whether the package is already in the
 * stored list, and whether the last fetch time plus the configured interval is still in the
 * future. If either holds, it only notifies listeners. Otherwise it calls fetchConfig, whose
 * callback saves the response, notifies listeners and records the fetch time. Every notification
 * runs on the main thread, calls each queued listener once and then empties the queue. init must
 * run before any other instance method, since it creates the store, queue and handler.
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelPrefs;
import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.request.DataLoadCallback;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.request.ResponseData;
import com.vivo.unionsdk.session.CookieSyncManager;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class DataCacheManager {
    /**
     * Interval in minutes used when the store has no value for it; 60 minutes gives 3,600,000 ms.
     */
    private static long DEFAULT_INTERVAL_MINUTES = 60;
    private static long MINUTE_MS = 60 * 1000;
    private Context context;
    private IdPreferences configStore;
    private boolean loading;
    /**
     * Listeners waiting for the next notification; the queue is emptied after each delivery.
     */
    private List<UpdateListener> listeners;
    private Handler handler;

    private DataCacheManager() {
        // do nothing
    }

    public static DataCacheManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * Keeps the application context rather than the caller's context, so the singleton does not
     * hold on to an Activity.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        this.configStore = new IdPreferences(this.context);
        this.listeners = new Vector<>();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public String getConfig(String key, String defaultValue) {
        return configStore.get(key, defaultValue);
    }

    public void requestRefresh(final String packageName, UpdateListener listener) {
        LOG.i(StringDecrypter.decryptString(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 27) + packageName);
        if (listener != null) {
            listeners.add(listener);
        }

        // A package found in this stored list counts as already configured, so no fetch is made
        // for it.
        String oldPkgList = configStore.get(StringDecoder.decode(new byte[]{}, 78), "");
        boolean changed = false;
        if (!TextUtils.isEmpty(packageName) && oldPkgList.contains(packageName)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 60));
            changed = true;
        }

        long lastFetchTime = ChannelPrefs.getInstance(context).getLastFetchTime();

        try {
            // The stored value is read as whole minutes and turned into milliseconds; a value that
            // does not parse is caught below and leaves changed as it was.
            long intervalTime = Integer.parseInt(configStore.get(
                    StringDecoder.decode(new byte[]{}, 234), String.valueOf(DEFAULT_INTERVAL_MINUTES))) * MINUTE_MS;
            LOG.i(StringDecoder.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 5) + intervalTime);

            LOG.i(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 61) + lastFetchTime);
            LOG.i(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 194) + System.currentTimeMillis());

            // the cached config is still within its refresh interval
            if (intervalTime + lastFetchTime > System.currentTimeMillis()) {
                changed = true;
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 175), StringDecrypter.decryptString(new byte[]{}, 54) + e);
        }

        if (changed) {
            notifyListeners();
        } else {
            // A zero fetch time means nothing has been fetched yet, so listeners wait for the
            // fetch. Otherwise they get the stale data at once and are notified again after the
            // fetch.
            if (lastFetchTime != 0) {
                notifyListeners();
            }
            fetchConfig(packageName);
        }
    }

    /**
     * Posts to the main looper, so listeners added before the runnable runs are also called, and
     * then cleared.
     */
    private void notifyListeners() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (UpdateListener listener : listeners) {
                    listener.onUpdated();
                }
                listeners.clear();
            }
        });
    }

    private void fetchConfig(final String packageName) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecrypter.decryptString(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 24));
        params.put(StringDecoder.decode(new byte[]{}, 100), packageName);
        params.put(StringDecrypter.decryptString(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 195));
        // This entry is sent only on Android 10 (API 29) and above, and is read from a separate
        // store instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            IdPreferences sdkPrefs = new IdPreferences(context);
            String oaid = sdkPrefs.get(StringDecoder.decode(new byte[]{}, 82), "");
            params.put(StringDecrypter.decryptString(new byte[]{}, 186), oaid);
        }


        CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance(context);
        String cachedAccount = cookieSyncManager.getLastAccount();
        params.put(StringDecrypter.decryptString(new byte[]{}, 75),cachedAccount);

        DataLoader.load(ResourceStrings.CONFIG_URL, params, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.i(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 221) + error.toString());
                notifyListeners();
                loading = false;
            }

            @Override
            public void onDataLoadSucceeded(ResponseData responseData) {
                Map<String, String> result = (Map<String, String>) responseData.getData();
                if (result != null) {
                    // Merges the parsed entries into the store before notifying, so listeners read
                    // the new values.
                    configStore.saveAll((Map<String, String>) result);
                }
                notifyListeners();
                ChannelPrefs.getInstance(context).setLastFetchTime(System.currentTimeMillis());
                loading = false;
            }
        }, new ResponseParser(context));
    }

    public interface UpdateListener {
        void onUpdated();
    }

    /**
     * The instance is created when Holder is first loaded, at the first getInstance call.
     */
    public static class Holder {
        private final static DataCacheManager INSTANCE = new DataCacheManager();

        public static DataCacheManager getInstance() {
            return INSTANCE;
        }
    }
}
