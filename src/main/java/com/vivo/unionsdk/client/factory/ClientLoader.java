/*
 * Produces an ISdkClient for the caller, preferring one built from a plugin in the cache and
 * otherwise falling back to the bundled ClientPolicyImpl. loadClient hands the work to a worker
 * thread and also schedules a five-second fallback on the UI thread. Whichever path first reaches
 * the synchronized listener check delivers a client and clears the listener, so the stored
 * listener is called at most once. Both creation paths also store the policy's degrade client in
 * the field that getClient returns.
 */
package com.vivo.unionsdk.client.factory;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.cache.item.CacheItem;
import com.vivo.unionsdk.cache.item.CacheStore;
import com.vivo.unionsdk.cache.loader.WifiCacheLoader;
import com.vivo.unionsdk.plugin.PluginLoader;
import com.vivo.unionsdk.cache.DataCacheManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * 动态Client工厂类
 */
public class ClientLoader {

    public interface ClientCallback {
        /**
         * 回调返回类型：code=0:创建成功返回client code=1:未加载动态client，返回默认client code=2:创建失败返回默认client code=3:等待超时返回默认client
         */
        void onClientReady(ISdkClient client, int code);
    }

    /**
     * Degrade client from the last policy used, set as a side effect of createDefaultClient or
     * createPluginClient; null until one of them has run.
     */
    private ISdkClient client;
    /**
     * Pending callback; nulled under the instance lock right after it is invoked, which is how the
     * timeout path and the worker path avoid both delivering.
     */
    private ClientCallback listener;
    /**
     * 从配置加载dynamic client,并通过回调返回client
     *
     * @param from    请求来源
     */
    public void loadClient(final Context context, ClientCallback listener, final int from) {
        // Set before either task is scheduled, since both tasks read it.
        this.listener = listener;
        final SafetyTask uiTask = new SafetyTask() {
            @Override
            public void doTask() {
                // Locks the same instance as the synchronized block in loadClientOnWorker, so the
                // two delivery paths exclude each other.
                synchronized (ClientLoader.this) {
                    if (ClientLoader.this.listener != null) {
                        // The timeout path always builds a fresh default client and reports code
                        // 3.
                        ClientLoader.this.listener.onClientReady(createDefaultClient(context,from), 3);
                        ClientLoader.this.listener = null;
                    }
                }
            }
        };
        // The delay is 5 * 1000L = 5000 ms.
        ThreadUtils.runOnUiThread(5 * 1000L, uiTask);
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                loadClientOnWorker(context, from);
                // Cancels the timeout once the worker has finished; if the timeout already fired,
                // the worker finds listener null and its client is dropped.
                ThreadUtils.removeFromUiThread(uiTask);
            }
        });
    }

    /**
     * Needs no install step, so it serves as the fallback for the timeout, the disabled path, a
     * failed install and any exception.
     */
    private ISdkClient createDefaultClient(Context context, int from) {
        IClientPolicy policy = new ClientPolicyImpl();
        client = policy.createDegradeClient(context);
        SparseArray<ActivityInfo> activities = SdkClientManager.getInstance()
                .collectActivityInfo(context);
        return policy.createClient(context, StringDecoder.decode(new byte[]{},111), activities, from);
    }

    public ISdkClient getClient() {
        return client;
    }

    private void loadClientOnWorker(Context context, int from) {
        DataCacheManager manager = DataCacheManager.getInstance();
        // support is true only when the config lookup returns exactly the expected string.
        boolean support = TextUtils.equals(manager.getConfig(StringDecrypter.decrypt(new byte[]{},79),
                StringDecoder.decode(new byte[]{119},70)), StringDecrypter.decrypt(new byte[]{},48));
        // Minimum API level for the plugin path; a missing or non-numeric value falls back to
        // Build.VERSION_CODES.M (23). For example, a config value of "26" on an API 24 device
        // skips the plugin path.
        int sdk = Helpers.stringToInt(DataCacheManager.getInstance()
                .getConfig(StringDecrypter.decrypt(new byte[]{},117), String.valueOf(Build.VERSION_CODES.M)), Build.VERSION_CODES.M);
        ISdkClient dynamicClient = null;
        // result stays 1 when the plugin path is skipped or no cache item exists.
        int result = 1;
        if (Helpers.isThirdApp() && support && Build.VERSION.SDK_INT >= sdk) {
            if (!Helpers.isVivoMobile()) {
                WifiCacheLoader.loadOnWifi(context);
            }
            // Without a cached item, no plugin is attempted and no stability report is sent.
            final CacheItem item = CacheStore.getInstance(context).getItem();
            if (item != null) {
                LOG.d(StringDecoder.decode(new byte[]{},43), StringDecoder.decode(new byte[]{},221) + item.url);
                dynamicClient = createClientSafely(context, item, from);
                // 2 means the plugin could not be installed and 0 means a client came back. An
                // exception also yields 0, because createClientSafely then returns the default
                // client.
                if (dynamicClient == null) {
                    result = 2;
                } else {
                    result = 0;
                }
                // Reported only when an item existed, with the outcome code and the item's URL.
                StabilityReporter.report(context, result, item.url,1);
            }
        }
        if (dynamicClient == null) {  //动态client不可用，使用默认client
            LOG.d(StringDecrypter.decrypt(new byte[]{},183), StringDecoder.decode(new byte[]{},65));
            dynamicClient = createDefaultClient(context,from);
        }
        // Same lock as the timeout task, so only the first of the two delivers a client.
        synchronized (this) {
            if (listener != null) {
                listener.onClientReady(dynamicClient, result);
                listener = null;
            }
        }
    }

    /**
     * Any Throwable from installing, loading or instantiating the plugin, linkage errors included,
     * is reported to StabilityMonitor and replaced by the default client instead of escaping the
     * worker task.
     */
    private ISdkClient createClientSafely(Context context, CacheItem item, int from) {
        try {
            return createPluginClient(context, item, from);
        } catch (Throwable e) {
            StabilityMonitor.getInstance().reportException(e,false);
            return createDefaultClient(context, from);
        }
    }

    /**
     * Returns null only when installation fails. Otherwise it looks up the policy class through
     * the plugin's ClassLoader without initializing it, creates it with its no-arg constructor,
     * and builds the client the same way createDefaultClient does.
     */
    private ISdkClient createPluginClient(Context context, CacheItem item, int from) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (!PluginLoader.installPlugin(context, item)) {
            return null;
        }
        ClassLoader loader = PluginLoader.createClassLoader(context, item);
        IClientPolicy policy = (IClientPolicy) Class.forName(StringDecrypter.decrypt(new byte[]{},201), false, loader).newInstance();
        client = policy.createDegradeClient(context);
        SparseArray<ActivityInfo> activities = SdkClientManager.getInstance()
                .collectActivityInfo(context);
        return policy.createClient(context, StringDecrypter.decrypt(new byte[]{},254), activities, from);
    }
}
