/*
 * Process-wide singleton that owns the SDK's state and start-up sequence. Callers receive a
 * dynamic ISdkClient proxy whose invocations are turned into ReflectiveCall tasks on an
 * SdkInitQueue, so SDK methods can be called before the real client exists. initialize prepares
 * caches, monitoring, config and the proxy, may install a custom HTTPS hostname verifier, and
 * starts ClientLoader. ClientLoadListenerImpl later writes the loaded clients back through the
 * static setters and calls initClient, which hands loadedClient and the accumulated config to the
 * queue. The static getters and setters expose private state to those helper classes.
 */
package com.vivo.unionsdk.client.factory;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.cache.DataCacheManager;
import com.vivo.unionsdk.dispatch.ReflectiveCall;
import com.vivo.unionsdk.dispatch.SdkInitQueue;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.record.StabilityRecord;
import com.vivo.unionsdk.manifest.SdkBootstrap;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.session.StartupManager;
import com.vivo.unionsdk.activitytrack.lifecycle.ActivityRecorder;
import com.vivo.unionsdk.ssl.StrictHostnameVerifier;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.crypto.StringDecoder;

public class SdkClientManager {
    private ISdkClient loadedClient;
    /**
     * Set by onClientReady; until then the proxy logs a warning on each call and
     * getClientClassLoader falls back to this class's loader.
     */
    private ISdkClient sdkClient;
    private ISdkClient clientProxy;
    /**
     * 记录被重复调用的接口
     */
    private static final Set<String> blockedMethods = new HashSet<String>();
    /**
     * 包含需要获取deviceId的方法
     */
    private static final Set<String> deviceIdMethods = new HashSet<String>();

    static {
        blockedMethods.add(StringDecoder.decode(new byte[]{}, 121));
        blockedMethods.add(StringDecoder.decode(new byte[]{}, 230));
        blockedMethods.add(StringDecoder.decode(new byte[]{}, 80));

        // deviceIdMethods starts as a copy of blockedMethods, so every blocked-method name also
        // triggers the device-id fetch, plus the three names added below.
        deviceIdMethods.addAll(blockedMethods);
        deviceIdMethods.add(StringDecoder.decode(new byte[]{}, 157));
        deviceIdMethods.add(StringDecoder.decode(new byte[]{}, 34));
        deviceIdMethods.add(StringDecoder.decode(new byte[]{}, 154));
    }

    private Context appContext;
    /**
     * Delegate used by the installed default verifier once a host has passed the blocklist check.
     */
    private final HostnameVerifier hostnameVerifier = new StrictHostnameVerifier(false);
    /**
     * Filled by configInfo.appendToMap on every initialize and initClient call and by
     * putConfigParam, then passed whole to the dispatcher.
     */
    private final Map<String, String> configParams = new HashMap<String, String>();
    private final SdkInitQueue dispatcher = new SdkInitQueue();
    private SdkInitCallback initCallback;
    private ActivityRecorder activityInfoCollector;
    private int appType;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and
     * class-initialisation rules guarantee it is created once.
     */
    public static class Holder {
        private static final SdkClientManager instance = new SdkClientManager();

        public static SdkClientManager getInstance() {
            return instance;
        }
    }

    public static SdkClientManager getInstance() {
        return Holder.getInstance();
    }

    private SdkClientManager() {
        // Default until initialize reads the app type from config; the proxy passes this value to
        // StartupManager.
        appType = 1;
        activityInfoCollector = new ActivityRecorder();
    }

    public ISdkClient getClientProxy() {
        if (clientProxy == null) {
            clientProxy = createClientProxy();
        }
        return clientProxy;
    }

    public ClassLoader getClientClassLoader() {
        return sdkClient == null
                ? SdkClientManager.class.getClassLoader() : sdkClient.getClass().getClassLoader();
    }

    private ISdkClient createClientProxy() {
        InvocationHandler h = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // A name in blockedMethods is dropped only when DoubleCallInterceptor.intercept
                // returns true for its full signature; otherwise it flows on like any other call.
                if (getBlockedMethods().contains(method.getName())
                        && DoubleCallInterceptor.intercept(method.toGenericString())) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 101),
                            StringDecoder.decode(new byte[]{}, 70) + method.toGenericString());
                    return null;
                }
                LOG.d(StringDecoder.decode(new byte[]{}, 142),
                        StringDecoder.decode(new byte[]{}, 112) + method.toGenericString() + StringDecoder.decode(new byte[]{}, 176) + Helpers.isDynamicEnv());

                // One specific method name switches StartupManager collection on, using the
                // current appType.
                if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 216), method.getName())) {
                    // 需要收集数据
                    StartupManager.getInstance().setEnabled(true, appType);
                }
                if (getDeviceIdMethods().contains(method.getName())) { // 需要获取到idList
                    MiitIds.getDeviceAvalidIds(getAppContext(SdkClientManager.this));
                }
                // Every call that is not dropped is queued, whether or not the client has loaded;
                // the queue decides when it runs.
                ReflectiveCall task = new ReflectiveCall(method, args);
                getDispatcher(SdkClientManager.this).enqueue(task);

                // Only a warning: the call stays queued for the client once it is loaded.
                if (getSdkClient(SdkClientManager.this) == null) { // 客户端尚未加载完成
                    LOG.w(StringDecoder.decode(new byte[]{}, 222),
                            StringDecoder.decode(new byte[]{}, 77) + method.toGenericString());
                }

                // The proxy returns null for every method, so callers never get a result value
                // through it.
                return null;
            }
        };
        ISdkClient client = (ISdkClient) Proxy.newProxyInstance(SdkClientManager.class.getClassLoader(),
                new Class[]{ISdkClient.class}, h);
        return client;
    }

    /**
     * Order matters. appContext is set before the proxy exists, so MiitIds never receives a null
     * context. appType and configParams are set before the client loads. initCostMs is measured
     * after loadClient returns, so it covers only the synchronous part of start-up.
     */
    public void initialize(Context context, String appId, VivoConfigInfo configInfo) {
        SdkBootstrap.verifyInterfaces();
        DataCacheManager.getInstance().init(context);

        StabilityRecord stabilityRecord = new StabilityRecord();
        long initStart = System.currentTimeMillis();
        appContext = context.getApplicationContext();
        StabilityMonitor.getInstance().start(context);

        if (activityInfoCollector != null) { // 收集信息记录
            activityInfoCollector.register(context);
        }
        configInfo.appendToMap(configParams);

        appType = configInfo.getAppType();
        // Whether the privacy step was passed decides if start-up collection is enabled.
        StartupManager.getInstance().setEnabled(configInfo.isPassPrivacy(), configInfo.getAppType()); // 初始化信息收集
        getClientProxy();

        configureHostnameVerifier(context);

        ClientLoader clientLoader = new ClientLoader();
        clientLoader.loadClient(context, new ClientLoadListenerImpl(this, clientLoader, stabilityRecord, initStart, context, appId, configInfo), configInfo.getAppType()
        );
        stabilityRecord.initCostMs = System.currentTimeMillis() - initStart;
    }

    /**
     * Replaces the JVM-wide default HttpsURLConnection verifier only when the cached switch
     * differs from one constant and the cached package list contains this app's package name as a
     * substring.
     */
    private void configureHostnameVerifier(Context context) {
        try {
            String verifierSwitch = DataCacheManager.getInstance().
                    getConfig(StringDecoder.decode(new byte[]{}, 149),
                            StringDecoder.decode(new byte[]{}, 119));
            if (TextUtils.equals(verifierSwitch, StringDecoder.decode(new byte[]{}, 175))) {
                return; // 保持默认校验
            }

            String pkgList = DataCacheManager.getInstance().
                    getConfig(StringDecoder.decode(new byte[]{}, 221), "");
            if (!pkgList.contains(context.getPackageName())) {
                return; // not include this app
            }

            final String blockList = DataCacheManager.getInstance().
                    getConfig(StringDecoder.decode(new byte[]{}, 190), "");
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                public boolean verify(String host, SSLSession sslSession) {
                    // A host found as a substring of the cached blocklist is rejected. Any other
                    // host goes to the strict verifier, and an exception there also yields false.
                    if (!TextUtils.isEmpty(blockList) && blockList.contains(host)) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 161),
                                StringDecoder.decode(new byte[]{}, 97));
                        return false;
                    }
                    try {
                        return getHostnameVerifier(SdkClientManager.this).verify(host, sslSession);
                    } catch (Exception ex) {
                        return false;
                    }
                }
            });
        } catch (Exception e) {
            // setDefaultHostnameVerifier is the last step in the try, so any exception leaves the
            // default verifier unchanged.
            LOG.e(StringDecoder.decode(new byte[]{}, 50),
                    StringDecoder.decode(new byte[]{}, 142), e);
        }
    }

    public void setInitCallback(SdkInitCallback callback) {
        initCallback = callback;
    }

    public void putConfigParam(String key, String value) {
        configParams.put(key, value);
    }

    /**
     * Convenience overload whose completion callback only logs, so the callback registered through
     * setInitCallback is not notified.
     */
    public void initClient(Context context, String appId, VivoConfigInfo configInfo) {
        initClient(context, appId, configInfo, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(StringDecoder.decode(new byte[]{}, 93),
                        StringDecoder.decode(new byte[]{}, 154));
            }
        });
    }

    public void initClient(Context context, String appId, VivoConfigInfo configInfo, SdkInitCallback sdkCallback) {
        configInfo.appendToMap(configParams);

        // loadedClient is null if this runs before onClientReady. The config's own init callback
        // is passed separately from sdkCallback.
        dispatcher.init(loadedClient, context, appId, configParams, sdkCallback, configInfo.getInitCallback());
    }

    /**
     * Builds a stat map from one fixed entry and the two event ids. A fourth value is chosen by
     * whether registerEventId equals a specific constant.
     */
    public void reportEvent(Context context, String registerEventId, String callEventId) {
        HashMap<String, String> statParams = new HashMap<String, String>();
        statParams.put(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 175));
        statParams.put(StringDecoder.decode(new byte[]{}, 16), registerEventId);
        statParams.put(StringDecoder.decode(new byte[]{}, 19), callEventId);
        statParams.put(StringDecoder.decode(new byte[]{}, 42),
                TextUtils.equals(StringDecoder.decode(new byte[]{}, 16), registerEventId)
                        ? StringDecoder.decode(new byte[]{}, 238)
                        : StringDecoder.decode(new byte[]{}, 232)
        );

        StatReporter.reportWithDefaults(statParams, context);
    }

    /**
     * One-shot: the collector is unregistered and nulled, so later calls return an empty array and
     * a later initialize no longer registers it.
     */
    public SparseArray<ActivityInfo> collectActivityInfo(Context context) {
        if (activityInfoCollector == null) {
            return new SparseArray<>();
        }

        activityInfoCollector.unregister(context);
        SparseArray<ActivityInfo> res = activityInfoCollector.getActivities();
        activityInfoCollector = null;

        return res;
    }

    public static Set getBlockedMethods() {
        return blockedMethods;
    }

    public static Set getDeviceIdMethods() {
        return deviceIdMethods;
    }

    /**
     * Static setters used by ClientLoadListenerImpl; each returns the client it stored.
     */
    public static ISdkClient setLoadedClient(SdkClientManager manager, ISdkClient client) {
        manager.loadedClient = client;
        return client;
    }

    public static ISdkClient setSdkClient(SdkClientManager manager, ISdkClient client) {
        manager.sdkClient = client;
        return client;
    }

    public static Context getAppContext(SdkClientManager manager) {
        return manager.appContext;
    }

    public static HostnameVerifier getHostnameVerifier(SdkClientManager manager) {
        return manager.hostnameVerifier;
    }

    public static SdkInitCallback getInitCallback(SdkClientManager manager) {
        return manager.initCallback;
    }

    public static SdkInitQueue getDispatcher(SdkClientManager manager) {
        return manager.dispatcher;
    }

    public static Map getConfigParams(SdkClientManager manager) {
        return manager.configParams;
    }

    public static int getAppType(SdkClientManager manager) {
        return manager.appType;
    }

    public static ISdkClient getSdkClient(SdkClientManager manager) {
        return manager.sdkClient;
    }
}
