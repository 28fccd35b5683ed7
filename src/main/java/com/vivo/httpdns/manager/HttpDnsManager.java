/*
 * Resolves host names to IP lists over an HTTP DNS service, through blocking calls that return
 * arrays or result objects and callback-based calls that report failure codes. init stores the
 * options and the application context, moves the state from idle to initializing, and hands
 * InitTask to the executor. InitTask builds the config manager, request parameters, HTTP manager,
 * collector, network listener and record cache, then marks the engine ready. Each resolve path
 * first requires the ready state, refreshes an expired config, rejects invalid, local or degraded
 * hosts, applies the white list and mode bits to a request, and runs it through the HTTP manager
 * with a StatTracker. submitTask and onTaskFinished share two deques under the instance lock to
 * cap how many NamedTasks run at once on the shared executor.
 */
package com.vivo.httpdns.manager;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.callback.ResultCallback;
import com.vivo.httpdns.cache.DnsRecordCache;
import com.vivo.httpdns.collector.tracker.StatTracker;
import com.vivo.httpdns.device.NetUtils;
import com.vivo.httpdns.device.NetworkUtils;
import com.vivo.httpdns.device.PackageHelper;
import com.vivo.httpdns.device.ProcessHelper;
import com.vivo.httpdns.http.HttpManager;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.network.NetworkMonitor;
import com.vivo.httpdns.params.HostCache;
import com.vivo.httpdns.params.RequestParamProvider;
import com.vivo.httpdns.test.ApiInterface;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * Acts as the engine that is handed to the config manager, the record cache and each HTTP call
 * (each receives this), so they can reach its getters and its task queue.
 */
public class HttpDnsManager implements HttpDnsEngine {
    private static final String TAG = null;

    /**
     * The three lifecycle values held in state; only STATE_READY allows resolution, and init
     * starts work only from STATE_IDLE.
     */
    public interface State {
        int STATE_IDLE = 0;
        int STATE_INITIALIZING = 1;
        int STATE_READY = 2;
    }

    /**
     * Volatile so a caller thread sees the ready value written at the end of InitTask; that write
     * comes after every component field is assigned, so a thread that reads STATE_READY also sees
     * those fields set.
     */
    private volatile int state = State.STATE_IDLE;
    /**
     * Set by init before the state check, so it stays null until init has been called with a
     * non-null context.
     */
    private Context context;

    /**
     * 任务队列
     * 设置最大并行任务为16个，
     * 超出的任务加入到等待队列中，依次等待running中的任务完成后，执行
     */
    private int maxConcurrent = 16;
    // 等待中的任务
    private final Deque<NamedTask> pendingTasks = new ArrayDeque<>();
    // 运行中的任务
    private final Deque<NamedTask> runningTasks = new ArrayDeque<>();

    /**
     * Shared by init, which runs InitTask on it directly and outside the task limit, and by the
     * task queue, whose running deque caps queued tasks at maxConcurrent (16) while extra ones
     * wait in pendingTasks in arrival order.
     */
    private final ExecutorService executor = ThreadUtils2.newCachedExecutor();
    /**
     * Created with this engine at construction, but initialized and loaded only inside InitTask;
     * every resolve path reads its getConfig.
     */
    private final ConfigManager configManager = new ConfigManager(this);
    /**
     * Assigned in InitTask as a RequestParamProvider built from the app id and config, and shared
     * with the HTTP manager and the collector.
     */
    private HostCache hostCache;
    private String appId;
    /**
     * Created in init on the caller thread before the asynchronous start, so getNetMonitor returns
     * it even while the state is still initializing.
     */
    private ProcessHelper netMonitor;

    // 统计采集类
    private BaseCollector collector;
    // httpDns请求处理类
    private HttpManager httpManager;
    // 降级策略
    private DegradationFilter degradationFilter;
    // 解析结果缓存
    private DnsRecordCache dnsStore;
    // 参数配置
    private ConfigOptions configOptions;
    // 测试接口
    private ApiInterface apiInterface;

    /**
     * The getters return whatever the fields hold now; httpManager and dnsStore stay null until
     * InitTask assigns them, so reading them before the ready state can give null.
     */
    @Override
    public ConfigManager getConfigManager() {
        return configManager;
    }

    @Override
    public HttpManager getHttpManager() {
        return httpManager;
    }

    @Override
    public DnsRecordCache getDnsStore() {
        return dnsStore;
    }

    @Override
    public BaseCollector getCollector() {
        return collector;
    }

    @Override
    public ProcessHelper getNetMonitor() {
        return netMonitor;
    }

    /**
     * Runs the task at once while fewer than maxConcurrent tasks are running, otherwise parks it
     * at the tail of pendingTasks; a slot is freed only when onTaskFinished is called for the
     * task.
     */
    @Override
    public synchronized void submitTask(NamedTask task) {
        if (runningTasks.size() < maxConcurrent) {
            runningTasks.add(task);
            executor.execute(task);
        } else {
            pendingTasks.add(task);
        }
    }

    @Override
    public synchronized void onTaskFinished(NamedTask task) {
        // Removal matches by equals; if the task was not in the running deque nothing is removed,
        // and the refill below still runs.
        runningTasks.remove(task);

        // 再次执行等待中的任务
        if (runningTasks.size() >= maxConcurrent) {
            // Reached only when the running deque is still at the limit, for example after
            // finishing a task that was never tracked.
            return;
        }

        if (pendingTasks.isEmpty()) {
            return;
        }

        // Drains pending tasks oldest first until the limit is hit again; for example, with 16
        // running and 3 pending, finishing one leaves 15, the first pending task starts to make
        // 16, and the other two stay queued.
        Iterator<NamedTask> iterator = pendingTasks.iterator();
        while (iterator.hasNext()) {
            NamedTask pendingTask = iterator.next();
            // 移除等待中的任务
            iterator.remove();
            // 添加到运行中的任务列表里
            runningTasks.add(pendingTask);
            // 执行任务
            executor.execute(pendingTask);
            // 任务达到上限时终止执行
            if (runningTasks.size() >= maxConcurrent) {
                return;
            }
        }
    }

    @Override
    public void onEvent(HttpRequest2 request) {

    }

    /**
     * 初始化httpDns库
     *
     * @param context context 上下文
     * @param options options 配置项
     * @return 是否初始化成功
     */
    public boolean init(Context context, ConfigOptions options) {

        // Without options a default ConfigOptions is built with sensitive flag 0; appId is then
        // left as it was (null on first use), and the collector comes from the default options.
        if (options == null) {
            configOptions = new ConfigOptions.Builder()
                    .setSensitiveFlag(0)
                    .build();
            collector = configOptions.getCollector();
        } else {
            configOptions = options;
            appId = options.getAppId();
            collector = options.getCollector();
        }

        // The options and collector are already stored when a null context fails here, and the
        // state stays idle, so a later init can still start.
        if (context == null) {
            HttpDnsLogger.error(
                    StringDecoder.decode(new byte[]{}, 194),
                    StringDecoder.decode(new byte[]{}, 56));
            return false;
        }

        if (context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }

        // A second call after the first has started returns true without starting again, though
        // the options, collector and context above have already been replaced by the new
        // arguments.
        if (state != State.STATE_IDLE) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 60),
                        StringDecrypter.decryptString(new byte[]{}, 39));
            }
            return true;
        }

        // Marked initializing before the task is queued, so a concurrent resolve sees a non-ready
        // state and fails fast instead of using half-built components.
        state = State.STATE_INITIALIZING;

        // Logging and the network monitor are set up synchronously, so they exist before InitTask
        // runs.
        HttpDnsLogger.init(this.context, false);
        netMonitor = new ProcessHelper(this.context);
        // 异步初始化
        executor.execute(new InitTask(this, StringDecoder.decode(new byte[]{}, 167),
                new Object[0], context));
        // True here means initialization was started; resolution works only after InitTask sets
        // the ready state.
        return true;
    }

    /**
     * 异步初始化各组件
     */
    public static class InitTask extends NamedTask {
        /**
         * Holds the manager whose fields runTask fills in; runTask uses manager.context, the
         * context chosen in init, for everything except the SDK info message, which uses this
         * task's own context.
         */
        final HttpDnsManager manager;
        final Context context;

        public InitTask(HttpDnsManager manager, String name, Object[] arg, Context context) {
            super(name, arg);
            this.manager = manager;
            this.context = context;
        }

        /**
         * The order matters: the config manager is initialized before getConfig is passed to the
         * parameter provider, HTTP manager and collector, and the ready state is written last, so
         * no resolve runs before dnsStore and the loaded config exist.
         */
        @Override
        public void runTask() {
            // 初始化配置管理器
            manager.configManager.init(manager.context, manager.appId);

            // 初始化缓存
            manager.hostCache = new RequestParamProvider(manager.context, manager.appId,
                    manager.configManager.getConfig());

            // 初始化请求管理
            manager.httpManager = new HttpManager(manager.configManager.getConfig(),
                    manager.hostCache);

            // 初始化采集器
            if (manager.collector != null) {
                // A collector supplied through init is initialized here, with the hostCache built
                // just above.
                manager.collector.init(manager.context, manager.configManager.getConfig(),
                        manager.hostCache);
            }

            // 监听网络变化
            new NetworkMonitor(manager.context)
                    .registerListener(new NetworkChangeListener(this));

            // 解析结果的缓存
            manager.dnsStore = new DnsRecordCache(manager.context, manager.appId,
                    manager);

            // Loaded after the record cache is created and just before the state becomes ready.
            manager.configManager.loadConfig();

            // 改变状态
            manager.state = State.STATE_READY;

            // Logs an SDK information line built from the app id once the engine is ready.
            String msg = StringDecrypter.decryptString(new byte[]{}, 25)
                    + PackageHelper.getSdkInfo(context, manager.appId);
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 5), msg);
        }
    }

    /**
     * 设置自定义采集器
     *
     * @param collector 采集器
     */
    public void setCollector(BaseCollector collector) {
        // The collector is stored even before init; InitTask then initializes it because it reads
        // manager.collector. Once context is set, a new collector is initialized immediately, with
        // a hostCache that may still be null if InitTask has not assigned it yet.
        this.collector = collector;
        if (context == null) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 191),
                        StringDecrypter.decryptString(new byte[]{}, 26));
            }
            return;
        }

        // Passing null clears the current collector and only logs an error.
        if (collector != null) {
            collector.init(context, configManager.getConfig(), hostCache);
        } else {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 32),
                        StringDecrypter.decryptString(new byte[]{}, 125));
            }
        }
    }

    /**
     * 同步获取ip列表
     *
     * @param host 域名
     * @return ip数组
     */
    public String[] resolveIps(String host) {
        // Mode 14 (binary 1110) sets bits 1 to 3, so hosts off the white list are allowed and the
        // mode survives the 0xe mask unchanged; any failure, block or empty record yields an empty
        // array, never null.
        DnsResult2 dnsResult2 = queryHost(host, 14, false, null);
        if (dnsResult2 == null || dnsResult2.getRecord() == null || dnsResult2.getRecord().isEmpty()) {
            return new String[0];
        }
        return dnsResult2.getRecord().getIps();
    }

    /**
     * 同步获取DnsResult
     *
     * @param host 域名
     * @return DnsResult对象
     */
    public DnsResult resolveSync(String host) {
        // Maps three outcomes: null (not ready, blocked, refused or I/O error) becomes
        // DnsResult.empty, an empty record keeps the result's own code and message, and a record
        // with IPs gets code 0.
        DnsResult2 dnsResult2 = queryHost(host, 14, false, null);
        DnsResult dnsResult;
        if (dnsResult2 != null) {
            if (dnsResult2.getRecord() == null || dnsResult2.getRecord().isEmpty()) {
                dnsResult = new DnsResult(host, new String[0]);
                dnsResult.setCode(dnsResult2.getCode())
                        .setMsg(dnsResult2.getMsg());
            } else {
                dnsResult = new DnsResult(dnsResult2.getRecord());
                dnsResult.setCode(0)
                        .setMsg(StringDecoder.decode(new byte[]{}, 99));
            }
            return dnsResult;
        }

        return DnsResult.empty(host);
    }

    /**
     * 按照指定模式同步获取IP列表
     *
     * @param host 域名
     * @param mode 指定模式
     * @return ip数组
     */
    public String[] resolveIpsWithMode(String host, int mode) {
        // The caller's mode goes straight to queryHost, so a mode without bit 1, such as 4, gives
        // an empty array for any host off the white list.
        DnsResult2 dnsResult2 = queryHost(host, mode, false, null);
        if (dnsResult2 == null || dnsResult2.getRecord() == null || dnsResult2.getRecord().isEmpty()) {
            return new String[0];
        }
        return dnsResult2.getRecord().getIps();
    }

    /**
     * 按照指定ip同步获取DnsResult
     *
     * @param host 域名
     * @param ips  指定域名解析的ip
     * @return DnsResult对象
     */
    public DnsResult resolveWithIps(String host, String[] ips) {
        // Same result mapping as resolveSync, but the request is flagged as using assigned IPs and
        // carries the given array.
        DnsResult2 dnsResult2 = queryHost(host, 14, true, ips);
        DnsResult dnsResult;
        if (dnsResult2 != null) {
            if (dnsResult2.getRecord() == null || dnsResult2.getRecord().isEmpty()) {
                dnsResult = new DnsResult(host, new String[0]);
                dnsResult.setCode(dnsResult2.getCode())
                        .setMsg(dnsResult2.getMsg());
            } else {
                dnsResult = new DnsResult(dnsResult2.getRecord());
                dnsResult.setCode(0)
                        .setMsg(StringDecoder.decode(new byte[]{}, 134));
            }
            return dnsResult;
        }

        return DnsResult.empty(host);
    }

    /**
     * 同步方式解析域名
     *
     * @param host 域名
     * @return 返回解析结果，有可能为null，请注意判空
     */
    private DnsResult2 queryHost(String host, int mode, boolean isAssignedIps, String[] ips) {

        // 判断是否初始化完成
        if (state != State.STATE_READY) {
            // Before InitTask finishes, the HTTP manager and config may not exist yet, so the call
            // returns null without sending anything.
            if (HttpDnsLogger.internalLogEnabled) {
                String msg = StringDecrypter.decryptString(new byte[]{}, 198) + host
                        + StringDecoder.decode(new byte[]{}, 186);
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 51), msg);
            }
            return null;
        }

        Config config = configManager.getConfig();
        // 日志验证接口，专用于公共解析网络错误定位
        if (apiInterface != null) {
            // The test hook runs only when setApiInterface stored one, which happens only while
            // internal logging is enabled.
            apiInterface.doRequestIpsByHostSync(config);
        }

        // An expired config triggers refresh, but this lookup continues with the config already
        // read above.
        if (configManager.isExpired()) {
            configManager.refresh();
        }

        // 对不需要解析的域名，不再解析
        if (isHostBlocked(host, null)) {
            // isHostBlocked is given no callback here, so invalid, local and degraded hosts only
            // log and return null.
            if (HttpDnsLogger.internalLogEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 175) + host
                        + StringDecrypter.decryptString(new byte[]{}, 193);
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 99), msg);
            }
            return null;
        }

        // The cast to HttpRequest is needed because setAssignedIps, setIps, setForceHttp and
        // putParam are called on that type.
        HttpRequest request = (HttpRequest) httpManager.createRequest(host);
        if (isAssignedIps) {
            request.setAssignedIps(true);
            request.setIps(ips);
        }

        // 针对没有配置在白名单中的域名进行标记
        if (!isInWhiteList(host, config)) {
            boolean logEnabled = HttpDnsLogger.internalLogEnabled;
            if (logEnabled) {
                String msg = StringDecrypter.decryptString(new byte[]{}, 58) + host
                        + StringDecrypter.decryptString(new byte[]{}, 201);
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 156), msg);
            }

            // The non-white-listed flag is set on the request whether or not the lookup goes on.
            request.setNonWhiteHost(true);
            // Bit 1 of mode permits hosts off the white list: mode 14 (binary 1110) passes, while
            // mode 4 (binary 0100) returns null here, before the HTTP-only branch is reached.
            if ((mode & 2) == 0) {
                if (logEnabled) {
                    HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 98),
                            StringDecrypter.decryptString(new byte[]{}, 59));
                }
                return null;
            }
        }

        // http优先解析情况下，若配置了只支持https解析，则直接返回null，不进行解析
        if (mode == 4) {
            // Only the exact value 4, not any mode with bit 2 set, selects HTTP-only resolution;
            // when the config disallows it, null is returned.
            if (!config.isAllowHttpOnly()) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 128),
                            StringDecoder.decode(new byte[]{}, 93));
                }
                return null;
            }

            // 强制走http通信
            request.setForceHttp(true);
            // For provider 1, an extra fixed parameter is added to the request.
            if (config.getProvider() == 1) {
                request.putParam(StringDecoder.decode(new byte[]{}, 110),
                        StringDecoder.decode(new byte[]{}, 216));
            }
        }

        // Masking with 0xe (binary 1110) clears bit 0 and every bit above 3: 15 becomes 14, 4
        // stays 4, and 17 becomes 0.
        request.setMode(mode & 0xe);

        try {
            // Runs on the calling thread and blocks until the HTTP manager returns; the
            // StatTracker wraps whatever collector is current at call time.
            DnsResult2 dnsResult2 =
                    httpManager.newCall(this, request, new StatTracker(collector)).execute();

            if (HttpDnsLogger.internalLogEnabled) {
                if (dnsResult2 != null && dnsResult2.getRecord() != null) {
                    if (dnsResult2.getRecord().isEmpty()) {
                        String msg = StringDecrypter.decryptString(new byte[]{}, 213) + host
                                + StringDecoder.decode(new byte[]{}, 115);
                        HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 84), msg);
                    } else {
                        String msg = StringDecrypter.decryptString(new byte[]{}, 147) + host
                                + StringDecrypter.decryptString(new byte[]{}, 146);
                        HttpDnsLogger.info(StringDecrypter.decryptString(new byte[]{}, 10), msg);
                    }
                } else {
                    String msg = StringDecoder.decode(new byte[]{}, 191)
                            + host
                            + StringDecrypter.decryptString(new byte[]{}, 76);
                    HttpDnsLogger.error(StringDecrypter.decryptString(new byte[]{}, 109), msg);
                }
            }
            // The result is returned as produced, including a non-null result with a null or empty
            // record; the logging above never changes it.
            return dnsResult2;
        } catch (IOException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                String msg =
                        StringDecoder.decode(new byte[]{}, 226) + host
                                + StringDecrypter.decryptString(new byte[]{}, 11)
                                + e.toString();
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 0), msg);
            }
            // An IOException is reported only as null, so callers cannot tell it apart from a
            // blocked host or an uninitialized engine.
            return null;
        }
    }

    /**
     * 异步获取ip列表
     *
     * @param host     域名
     * @param callback 回调接口
     */
    public void resolveAsync(final String host, final Callback callback) {
        // Callback failures are 6 when the call produced no result and 5 when the record is
        // missing or empty, besides codes 0, 3, 4, 6 and 7 reported earlier by queryHostAsync; on
        // success the IP array is handed over.
        queryHostAsync(host, 14, false, null, callback, new ResultListener<DnsResult2>() {
            @Override
            public void onResult(DnsResult2 dnsResult2) {
                if (dnsResult2 == null) {
                    callback.failed(6,
                            StringDecoder.decode(new byte[]{}, 203) + host);
                    return;
                }

                if (dnsResult2.getRecord() == null || dnsResult2.getRecord().isEmpty()) {
                    callback.failed(5,
                            StringDecoder.decode(new byte[]{}, 62) + host);
                    return;
                }

                String[] arr = dnsResult2.getRecord().getIps();
                callback.succeed(arr);
            }
        });
    }

    public void resolveAsyncWithMode(final String host, int mode, final Callback callback) {
        // Same code mapping as resolveAsync but with the caller's mode, so a mode lacking bit 1
        // fails with code 7 for hosts off the white list.
        queryHostAsync(host, mode, false, null, callback, new ResultListener<DnsResult2>() {
            @Override
            public void onResult(DnsResult2 dnsResult2) {
                if (dnsResult2 == null) {
                    callback.failed(6,
                            StringDecrypter.decryptString(new byte[]{}, 226) + host);
                    return;
                }

                if (dnsResult2.getRecord() == null || dnsResult2.getRecord().isEmpty()) {
                    callback.failed(5,
                            StringDecrypter.decryptString(new byte[]{}, 91) + host);
                    return;
                }

                String[] arr = dnsResult2.getRecord().getIps();
                callback.succeed(arr);
            }
        });
    }

    public void resolveAsyncResult(final String host, final DnsCallback<DnsResult> callback) {
        queryHostAsync(host, 14, false, null, callback, new ResultListener<DnsResult2>() {
            @Override
            public void onResult(DnsResult2 dnsResult2) {
                if (dnsResult2 == null) {
                    callback.failed(6,
                            StringDecoder.decode(new byte[]{}, 103) + host);
                    return;
                }
                DnsResult dnsResult;
                if (dnsResult2.getRecord() == null || dnsResult2.getRecord().isEmpty()) {
                    // Unlike the array variants, an empty record forwards the result's own code
                    // and message instead of code 5.
                    callback.failed(dnsResult2.getCode(), dnsResult2.getMsg());
                } else {
                    dnsResult = new DnsResult(dnsResult2.getRecord());
                    dnsResult.setCode(0)
                            .setMsg(StringDecoder.decode(new byte[]{}, 92));
                    callback.succeed(dnsResult);
                }
            }
        });
    }

    public void resolveAsyncWithIps(final String host, String[] ips,
                                    final DnsCallback<DnsResult> callback) {
        // Same mapping as resolveAsyncResult, with the request flagged to use the given IPs.
        queryHostAsync(host, 14, true, ips, callback, new ResultListener<DnsResult2>() {
            @Override
            public void onResult(DnsResult2 dnsResult2) {
                if (dnsResult2 == null) {
                    callback.failed(6,
                            StringDecoder.decode(new byte[]{}, 18) + host);
                    return;
                }
                DnsResult dnsResult;
                if (dnsResult2.getRecord() == null || dnsResult2.getRecord().isEmpty()) {
                    callback.failed(dnsResult2.getCode(), dnsResult2.getMsg());
                } else {
                    dnsResult = new DnsResult(dnsResult2.getRecord());
                    dnsResult.setCode(0)
                            .setMsg(StringDecoder.decode(new byte[]{}, 231));
                    callback.succeed(dnsResult);
                }
            }
        });
    }

    /**
     * 检查域名是否可以进行解析
     *
     * @param host     域名
     * @param callback 需要回调的callback对象
     * @return 若当前域名不需要解析，则返回true，否则返回false
     */
    private boolean isHostBlocked(String host, Callback callback) {
        // The checks run in order and stop at the first hit: an invalid hostname and a local host
        // both fail with code 3, a degraded host with code 4; when a callback is given, it is told
        // before true is returned.
        if (!NetUtils.isValidHostname(host)) {
            if (HttpDnsLogger.internalLogEnabled) {
                String msg = StringDecrypter.decryptString(new byte[]{}, 11) + host;
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 177), msg);
            }
            if (callback != null) {
                callback.failed(3, StringDecoder.decode(new byte[]{}, 125));
            }
            return true;
        }
        if (NetUtils.isLocalHost(host)) {
            if (HttpDnsLogger.internalLogEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 107) + host;
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 73), msg);
            }
            if (callback != null) {
                callback.failed(3, StringDecoder.decode(new byte[]{}, 145));
            }
            return true;
        }
        // Read into a local once, so a concurrent setDegradationFilter cannot swap the filter
        // between the null check and the call.
        DegradationFilter degradationFilter = this.degradationFilter;
        if (degradationFilter != null && degradationFilter.shouldDegradeHttpDNS(host)) {
            if (HttpDnsLogger.internalLogEnabled) {
                String msg = StringDecrypter.decryptString(new byte[]{}, 77) + host;
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 239), msg);
            }
            if (callback != null) {
                callback.failed(4, StringDecrypter.decryptString(new byte[]{}, 161));
            }
            return true;
        }

        return false;
    }

    /**
     * 异步方法通用回调方法
     *
     * @param host     域名
     * @param mode     指定模式
     * @param callback 异步接口回调
     * @param task     解析结果回调
     */
    private void queryHostAsync(final String host, final int mode, final boolean isAssignedIps,
                                final String[] ips,
                                final Callback callback, final ResultListener<DnsResult2> task) {
        // With no callback there is nowhere to report an outcome, so the call only logs and sends
        // nothing.
        if (callback == null) {
            if (HttpDnsLogger.internalLogEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 115) + host
                        + StringDecrypter.decryptString(new byte[]{}, 73);
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 16), msg);
            }
            return;
        }

        // 判断是否初始化完成
        if (state != State.STATE_READY) {
            if (HttpDnsLogger.internalLogEnabled) {
                String msg = StringDecrypter.decryptString(new byte[]{}, 225) + host
                        + StringDecrypter.decryptString(new byte[]{}, 137);
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 226), msg);
            }
            // Before the ready state, the caller gets code 0 at once, on its own thread.
            callback.failed(0,
                    StringDecrypter.decryptString(new byte[]{}, 130) + host);
            return;
        }

        // Same order of checks as queryHost, but each refusal is reported through the callback
        // instead of a null return.
        Config config = configManager.getConfig();
        // 日志验证接口，专用于公共解析网络错误定位
        if (apiInterface != null) {
            apiInterface.doRequestIpsByHostAsync(config);
        }

        if (configManager.isExpired()) {
            configManager.refresh();
        } else {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecrypter.decryptString(new byte[]{}, 203),
                        StringDecoder.decode(new byte[]{}, 78));
            }
        }

        // isHostBlocked has already called callback.failed with code 3 or 4, so this branch only
        // logs.
        if (isHostBlocked(host, callback)) {
            if (HttpDnsLogger.internalLogEnabled) {
                String msg = StringDecrypter.decryptString(new byte[]{}, 150) + host
                        + StringDecoder.decode(new byte[]{}, 22);
                HttpDnsLogger.error(StringDecrypter.decryptString(new byte[]{}, 160), msg);
            }
            return;
        }

        HttpRequest request = (HttpRequest) httpManager.createRequest(host);
        if (isAssignedIps) {
            request.setAssignedIps(true);
            request.setIps(ips);
        }

        // 针对没有配置在白名单中的域名进行标记
        if (!isInWhiteList(host, config)) {
            boolean logEnabled = HttpDnsLogger.internalLogEnabled;
            if (logEnabled) {
                String msg = StringDecrypter.decryptString(new byte[]{}, 52) + host
                        + StringDecoder.decode(new byte[]{}, 51);
                HttpDnsLogger.error(StringDecrypter.decryptString(new byte[]{}, 52), msg);
            }

            request.setNonWhiteHost(true);
            // Hosts off the white list fail with code 7 when bit 1 of mode is clear, the same test
            // as in queryHost.
            if ((mode & 2) == 0) {
                if (logEnabled) {
                    HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 8),
                            StringDecoder.decode(new byte[]{}, 176));
                }
                callback.failed(7,
                        StringDecrypter.decryptString(new byte[]{}, 165));
                return;
            }
        }

        // http优先解析情况下，若配置了只支持https解析，则直接回调失败，不进行解析
        if (mode == 4) {
            // Also code 7 when mode 4 asks for HTTP-only resolution and the config forbids it.
            if (!config.isAllowHttpOnly()) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 156),
                            StringDecoder.decode(new byte[]{}, 9));
                }
                callback.failed(7,
                        StringDecrypter.decryptString(new byte[]{}, 224));
                return;
            }

            // 强制走http通信
            request.setForceHttp(true);
            if (config.getProvider() == 1) {
                request.putParam(StringDecoder.decode(new byte[]{}, 52),
                        StringDecrypter.decryptString(new byte[]{}, 201));
            }
        }

        request.setMode(mode & 0xe);
        // The outcome arrives through the ResultCallback below rather than as a return value, so
        // this method returns right after handing the call over.
        httpManager.newCall(this, request, new StatTracker(collector))
                .enqueue(new ResultCallback<DnsResult2>() {
                    @Override
                    public void succeed(DnsResult2 result) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            if (result == null) {
                                String msg =
                                        StringDecoder.decode(new byte[]{}, 150) + host
                                                + StringDecoder.decode(new byte[]{}, 114);
                                HttpDnsLogger.error(StringDecrypter.decryptString(new byte[]{}, 196), msg);
                            } else if (result.getRecord() == null || result.getRecord().isEmpty()) {
                                String msg =
                                        StringDecrypter.decryptString(new byte[]{}, 176) + host
                                                + StringDecrypter.decryptString(new byte[]{}, 234);
                                HttpDnsLogger.error(StringDecrypter.decryptString(new byte[]{}, 49), msg);
                            } else {
                                String msg =
                                        StringDecrypter.decryptString(new byte[]{}, 227) + host
                                                + StringDecrypter.decryptString(new byte[]{}, 232);
                                HttpDnsLogger.info(StringDecrypter.decryptString(new byte[]{}, 7), msg);
                            }
                        }

                        // Only the success path reaches the result listener, which then chooses
                        // between success and a failure code; a null result also goes through here
                        // and becomes code 6 in the listener.
                        if (task != null) {
                            task.onResult(result);
                        }
                    }

                    @Override
                    public void failed(int code, String message) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            String msg = StringDecoder.decode(new byte[]{}, 70) + host
                                    + StringDecrypter.decryptString(new byte[]{}, 213)
                                    + code
                                    + StringDecrypter.decryptString(new byte[]{}, 104)
                                    + message;
                            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 188), msg);
                        }
                        // Every request failure is reported as code 6 with the host, whatever code
                        // the HTTP manager gave; the original code and message appear only in the
                        // log.
                        callback.failed(6,
                                StringDecoder.decode(new byte[]{}, 165) + host);
                    }
                });
    }

    /**
     * Returns true when the host equals a trimmed pattern or matches it as a whole-string regular
     * expression; an empty white list leaves every host off it, so lookups then depend on bit 1 of
     * the mode.
     */
    private boolean isInWhiteList(String host, Config config) {
        List<String> whiteList = config.getWhiteList();
        if (whiteList.isEmpty()) {
            return false;
        }
        for (String pattern : whiteList) {
            // Null or empty patterns are skipped.
            if (TextUtils.isEmpty(pattern)) {
                continue;
            }
            // Patterns starting with a fixed prefix get another fixed string placed in front
            // before matching.
            if (pattern.startsWith(StringDecrypter.decryptString(new byte[]{}, 221))) {
                pattern = StringDecrypter.decryptString(new byte[]{}, 78) + pattern;
            }
            // The regex test uses the untrimmed pattern, so surrounding spaces matter only for the
            // plain equality; an invalid pattern makes String.matches throw
            // PatternSyntaxException.
            if (pattern.trim().equals(host) || host.matches(pattern)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Read by isHostBlocked on each lookup; null turns degradation off.
     */
    public void setDegradationFilter(DegradationFilter degradationFilter) {
        this.degradationFilter = degradationFilter;
    }

    /**
     * Sends one blocking lookup on the calling thread and only logs the outcome, returning
     * nothing; unlike queryHost, it neither refreshes an expired config nor sets a mode, and a
     * host off the white list is flagged but still sent.
     */
    @Override
    public void prefetchHost(String host) {
        if (state != State.STATE_READY) {
            if (HttpDnsLogger.internalLogEnabled) {
                String msg = StringDecrypter.decryptString(new byte[]{}, 205) + host
                        + StringDecrypter.decryptString(new byte[]{}, 249);
                HttpDnsLogger.error(StringDecrypter.decryptString(new byte[]{}, 209), msg);
            }
            return;
        }

        // An empty host is rejected here, before isHostBlocked sees it.
        if (TextUtils.isEmpty(host)) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 100),
                                StringDecrypter.decryptString(new byte[]{}, 171));
            }
            return;
        }

        if (isHostBlocked(host, null)) {
            if (HttpDnsLogger.internalLogEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 64) + host;
                HttpDnsLogger.error(StringDecrypter.decryptString(new byte[]{}, 4), msg);
            }
            return;
        }

        HttpRequest2 request = httpManager.createRequest(host);
        if (!isInWhiteList(host, configManager.getConfig())) {
            if (HttpDnsLogger.internalLogEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 181) + host
                        + StringDecrypter.decryptString(new byte[]{}, 131);
                 HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 95), msg);
            }
            request.setNonWhiteHost(true);
        }
        try {
            DnsResult2 result = httpManager.newCall(this, request, new StatTracker(collector)).execute();

            if (HttpDnsLogger.internalLogEnabled) {
                if (result == null || result.getRecord() == null) {
                    String msg = StringDecrypter.decryptString(new byte[]{}, 108) + host;
                    HttpDnsLogger.error(StringDecrypter.decryptString(new byte[]{}, 10), msg);
                } else if (result.getRecord().isEmpty()) {
                    String msg = StringDecoder.decode(new byte[]{}, 231) + host;
                    HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 216), msg);
                } else {
                    String msg = StringDecrypter.decryptString(new byte[]{}, 240) + host;
                    HttpDnsLogger.info(StringDecrypter.decryptString(new byte[]{}, 120), msg);
                }
            }
        } catch (IOException e) {
            // Unlike the other paths, this I/O error is logged even when internal logging is off.
            String msg = StringDecoder.decode(new byte[]{}, 29) + host
                    + StringDecoder.decode(new byte[]{}, 218)
                    + e.toString();
            HttpDnsLogger.error(StringDecrypter.decryptString(new byte[]{}, 242), msg);
        }
    }

    /**
     * configOptions must not be null here; its sensitive flag is pushed to NetworkUtils together
     * with the current context, which is still null before init.
     */
    public void setConfigOptions(ConfigOptions configOptions) {
        this.configOptions = configOptions;
        NetworkUtils.setSensitiveFlag(context, configOptions.getSensitiveFlag());
    }

    public void setApiInterface(ApiInterface apiInterface) {
        // The test interface is stored only if internal logging is on at the time of the call;
        // otherwise the argument is ignored and any earlier one stays.
        if (HttpDnsLogger.internalLogEnabled) {
            this.apiInterface = apiInterface;
        }
    }
}
