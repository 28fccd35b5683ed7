/*
 * Supplies a device identifier and keeps it fresh with the server. getDeviceId works through a
 * chain of caches and returns a prefixed id, or an encoded crash report when no id exists. refresh
 * runs refreshTask, which reposts itself once a second while a retry limit is configured, then
 * dispatches the single Request2 through DispatchTask. Request2 asks this manager, as its
 * ParamsProvider and ConfigProvider, for the payload and app id. responseHandler parses the reply
 * and passes a code-1100 reply to handleServerResponse, which stores the id and notifies the
 * server-id callback. retryCounter and request are shared between the refresh task and response
 * handling.
 */
package com.vivo.mobilead.antifraud.identity;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.celllocation.CellUtil;
import com.vivo.mobilead.antifraud.codec.FileUtil;
import com.vivo.mobilead.antifraud.codec.StringCodec;
import com.vivo.mobilead.antifraud.core.AppConfig;
import com.vivo.mobilead.antifraud.crash.AppContextHolder;
import com.vivo.mobilead.antifraud.crash.AppContextHolder$1;
import com.vivo.mobilead.antifraud.crash.CrashReport;
import com.vivo.mobilead.antifraud.report.ReportSender;
import com.vivo.mobilead.antifraud.threads.HandlerThreadPool;
import com.vivo.mobilead.antifraud.threads.ThreadTask;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

/**
 * This manager is both providers for its own Request2, so every dispatch reads its payload and app
 * id from this singleton.
 */
public class DeviceIdManager implements Request2.ParamsProvider,Request2.ConfigProvider {
    // 错误码常量
    private static final int ERROR_NO_RETRY = -1;
    private static final int ERROR_FAILED = -3;
    private static int ERROR_UNKNOWN = -4;
    /**
     * Sent to onError for failure codes 2 and 3; codes 0 and 1 map to ERROR_NO_RETRY, and any
     * other code maps to ERROR_FAILED.
     */
    private static final int ERROR_RETRY = -2;
    private static final String DEFAULT_TAG = null;

    // 重试计数器
    private AtomicInteger retryCounter = new AtomicInteger(0);
    // 刷新任务
    private ThreadTask refreshTask;

    /**
     * 服务器响应回调处理
     */
    private ReportSender.Callback<Object> responseHandler;

    /**
     * 设备ID请求配置
     */
    private  Request2 request;

    // Holder单例
    public static final class Holder {
        /**
         * Created when Holder is first initialised, which the JVM does once and thread-safely on
         * the first getInstance call.
         */
        private static final DeviceIdManager instance = new DeviceIdManager();

        private Holder() {
        }

        public static DeviceIdManager getInstance() {
            return instance;
        }
    }

    /**
     * 私有构造函数
     */
    private DeviceIdManager() {
        // Each attempt reposts this task instead of looping, so retryCounter is what carries the
        // attempt count across the delayed posts.
        refreshTask = new ThreadTask(true, 1) {
            @Override
            public final void run() {
                try {
                    AppConfig appConfig=AppContextHolder.getInstance().getConfig();
                    //配置了重试次数且未超过上限时延迟重试
                    boolean needRe= appConfig!=null &&appConfig.getRetryLimit()>0 &&!CellUtil.isUnavailable();
                    // With a limit of 3, runs one to three see counts 1 to 3 and repost after 1000
                    // ms, and the fourth run sees 4 and falls through to dispatch.
                    if (needRe && retryCounter.incrementAndGet() <= appConfig.getRetryLimit()) {
                        HandlerThreadPool.getInstance().postDelayed(this, 1, 1000L, false);
                    } else {
                        // Resetting here lets the next refresh start a new cycle of delayed
                        // attempts.
                        retryCounter.set(0);
                        Request2 requestTemp = request;
                        boolean requireServerConfirm = requestTemp.needsReport;
                        // When reporting is disabled, the cycle ends with the counter reset and
                        // nothing sent.
                        if(VivoAntiFraud.option.isReportEnabled()) {
                            new DispatchTask(requestTemp, requireServerConfirm, requestTemp.retryLimit, false, 0L, false).execute();
                        }


                    }
                } catch (Exception ignored) {
                }
            }
        };

        responseHandler = new ReportSender.Callback<Object>(true, 2) {
            @Override
            public final void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // If the code key is missing, getInt throws, the exception is swallowed below,
                    // and no callback fires.
                    int code = json.getInt(StringDecoder.decodeString(new byte[]{},189));
                    //只有返回码为1100时才继续后续逻辑
                    if (code != 1100) {
                        // Non-1100 codes go through the same onFailure path as transport failures,
                        // with an empty url.
                        onFailure("",code);
                        return;
                    }
                    //设置了该标志时直接回调错误并结束
                    if (config.extraFlag) {
                        // This reports ERROR_FAILED even though the server returned 1100.
                        VivoAntiFraud.getServerIdCallback().onError(ERROR_FAILED);
                        return;
                    }
                    // false means the reply had no data object or an empty id, which is then
                    // treated as a failure carrying the 1100 code.
                    if(!handleServerResponse(json)) {
                        onFailure("",code);
                    }
                } catch (Exception ignored) {
                }
            }


            /**
             * @param code 错误码
             */
            @Override
            public final boolean onFailure(String url, int code) {
                // For code 1902 with a retry left, the payload is replaced with a freshly read id
                // so the retry sends current data; with retryLimit 3, retryCount 1 refreshes (2 <
                // 3) but retryCount 2 does not.
                if (code == 1902 && config.retryCount + 1 < config.retryLimit) {
                    //重试的时候重新获取一次ID
                    int i = VivoAntiFraud.option.isTestEnv() ? 0x1 : 0;
                    String id = DeviceIdCache.getInstance().getId(i);
                    config.data = id.getBytes();
                }
                // The failure is recorded and reported only when the base onFailure returns true.
                boolean res = super.onFailure(url, code);
                if (res) {
                    // The payload is saved as a crash report under packagePrefix before the error
                    // is delivered.
                    CrashReport.Holder.getInstance().saveReport(new String(config.data), config.packagePrefix);
                    int error = ERROR_FAILED;
                    if (code == 0 || code == 1) {
                        error = ERROR_NO_RETRY;
                    } else if (code == 2 || code == 3) {
                        error = ERROR_RETRY;
                    }

                    if(VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(error);
                    }
                }


                return res;
            }
        };

        // Both providers point at this manager, and responseHandler receives the server replies.
        request = new Request2(this, this, true, 1, responseHandler, "");
    }


    /**
     * 获取实例
     */
    public static DeviceIdManager getInstance() {
        // Delegates to the holder, so the instance is created lazily on first use.
        return DeviceIdManager.Holder.getInstance();
    }

    /**
     * 合并前缀
     */
    public static String combinePrefix(String prefix, String value, boolean appended) {
        // An empty value yields null whatever the prefix.
        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            // An empty prefix falls back to a fixed default.
            if (TextUtils.isEmpty(prefix)) {
                prefix = StringDecoder.decodeString(new byte[]{},126);
            }

            // Values that already start with this marker are returned unchanged and never prefixed
            // twice.
            if (value.startsWith(StringDecrypter.decryptString(new byte[]{},76))) {
                return value;
            } else {
                Object builder;
                // A prefix starting with this marker is joined to the value with no header;
                // otherwise a header chosen by appended comes first.
                if (prefix.startsWith(StringDecoder.decodeString(new byte[]{},165))) {
                    builder = new StringBuilder();
                } else {
                    // A prefix equal to the value is swapped for a fixed string before joining.
                    if (prefix.equals(value)) {
                        prefix = StringDecoder.decodeString(new byte[]{},143);
                    }
                    builder = appended? new StringBuilder(StringDecoder.decodeString(new byte[]{},104)): new StringBuilder(StringDecoder.decodeString(new byte[]{},71));
                }
                return ((StringBuilder) builder).append(prefix).append(value).toString();
            }
        }
    }

    /**
     * 获取重试计数器
     */
    public static AtomicInteger getRetryCounter(DeviceIdManager instance) {
        return instance.retryCounter;
    }

    /**
     * 获取请求对象
     */
    public static Request2 getRequest(DeviceIdManager instance) {
        return instance.request;
    }

    /**
     * 设置时间配置
     */
    private static void applyTimingConfig(JSONObject json) {
        // Both keys must be present and non-negative, since the -1 default marks a missing key;
        // note that setTiming takes timeout before interval.
        int interval = json.optInt(StringDecrypter.decryptString(new byte[]{},108), -1);
        int timeout = json.optInt(StringDecrypter.decryptString(new byte[]{},17), -1);
        if (interval >= 0 && timeout >= 0) {
            AppConfig.Store.getInstance().setTiming(timeout, interval);
        }
    }



    /**
     * 主要方法，请求ID
     */
    public final void requestDeviceId(VivoAntiFraud.IDeviceIdCallback callback, boolean forceNew) {
        (new Thread(new RequestTask(this, forceNew, callback))).start();
    }

    /**
     * 处理服务器响应
     */
    public final boolean handleServerResponse(JSONObject response) {
        // b stays true only when a data object is present and holds a non-empty id.
        boolean b = true;
        String deviceId;
        try {
            // getJSONObject throws when the data object is missing, and the catch below turns that
            // into false.
            JSONObject data = response.getJSONObject(StringCodec.decode(StringDecrypter.decryptString(new byte[]{},245)));
            deviceId = data.optString(StringCodec.decode(StringDecrypter.decryptString(new byte[]{},54)));
            int interval = data.optInt(StringDecrypter.decryptString(new byte[]{},223), -1);
            int timeout = data.optInt(StringDecrypter.decryptString(new byte[]{},120), -1);
            // Timing is applied as soon as both values parse, even if the id later turns out to be
            // empty.
            if (interval >= 0 && timeout >= 0) {
                AppConfig.Store.getInstance().setTiming(timeout, interval);
            }

            if (TextUtils.isEmpty(deviceId)) {
                b = false;
                return b;
            }
        } catch (Exception ignored) {
            b = false;
            return b;
        }

        try {
            // Once an id has been parsed, failures while storing it or calling back are swallowed,
            // and the method still returns true.
            DeviceIdManager2.getInstance().writeIdToAllSources(deviceId);
            if (VivoAntiFraud.getServerIdCallback() != null) {
                // cachedId is only set when a callback is registered; after that, getDeviceId
                // answers from this static cache.
                AppContextHolder$1.cachedId = deviceId;
                VivoAntiFraud.getServerIdCallback().onSuccess(new StringBuilder(StringDecoder.decodeString(new byte[]{},176)).append(deviceId).toString());
            }

            HandlerThreadPool.release();
        } catch (Exception ignored) {
        }

        return b;
    }

    /**
     * 获取设备ID（主要方法）
     */
    public final synchronized String getDeviceId() {
        //先检查静态缓存
        if (!TextUtils.isEmpty(AppContextHolder$1.cachedId)) {
            // Lookups go in this order: static cache, package-scoped id, memory id, then disk id.
            // synchronized keeps concurrent callers from racing on cachedId.
            return new StringBuilder(StringDecrypter.decryptString(new byte[]{},143)).append(AppContextHolder$1.cachedId).toString();
        }

        //检查包名范围ID
        String packageId = DeviceIdManager2.getInstance().getPackageScopedId();
        if (!TextUtils.isEmpty(packageId)) {
            // Cached so that the next call returns at the first step.
            AppContextHolder$1.cachedId = packageId;
            return new StringBuilder(StringDecoder.decodeString(new byte[]{},163)).append(AppContextHolder$1.cachedId).toString();
        }

        //检查内存缓存ID
        String memoryId = DeviceIdCache.getInstance().getMemoryId();
        if (!TextUtils.isEmpty(memoryId)) {
            // The memory id is returned but not cached, so later calls check it again.
            return new StringBuilder(StringDecoder.decodeString(new byte[]{},253)).append(memoryId).toString();
        }

        //检查初始化选项
        VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
        // Without options there is no id to read, so the result is an encoded report of an
        // IllegalAccessException. If building the report fails, the result is Base64 of the
        // message plus the exception; flag 0 is Base64.DEFAULT, which inserts line breaks.
        if (option == null) {
            String errorMsg = StringCodec.decode(StringDecrypter.decryptString(new byte[]{},60));
            try {
                String report = CrashReport.getInstance().buildReport(new IllegalAccessException(errorMsg));
                return new StringBuilder(StringDecoder.decodeString(new byte[]{},245)).append(FileUtil.encodeBytes(report.getBytes())).toString();
            } catch (Exception e) {
                return new StringBuilder(StringDecrypter.decryptString(new byte[]{},145)).append(Base64.encodeToString((errorMsg + StringDecoder.decodeString(new byte[]{},250) + e).getBytes(), 0)).toString();
            }
        } else {
            //获取ID
            int zroFlag = option.isTestEnv()? 1: 0;
            // Flag 1 selects the test-environment id and 0 the normal one.
            String diskId = DeviceIdCache.getInstance().getId(zroFlag);
            if (!TextUtils.isEmpty(diskId)) {
                String generatedId;
                try {
                    // If encoding fails, a report of that exception is encoded instead, and if
                    // that also fails, Base64 of the exception text is used. Each branch returns
                    // with its own prefix.
                    generatedId = FileUtil.encodeBytes(diskId.getBytes());
                    return new StringBuilder(StringDecrypter.decryptString(new byte[]{},25)).append(generatedId).toString();
                } catch (Exception e) {
                    try {
                        generatedId = FileUtil.encodeBytes(CrashReport.getInstance().buildReport(e).getBytes());
                        return new StringBuilder(StringDecoder.decodeString(new byte[]{},235)).append(generatedId).toString();
                    } catch (Exception ex) {
                        return new StringBuilder(StringDecoder.decodeString(new byte[]{},151)).append(Base64.encodeToString(ex.toString().getBytes(), 0)).toString();
                    }
                }
            } else {
                try {
                    // An empty disk id yields an encoded report of an IllegalStateException
                    // instead of an id.
                    String report = CrashReport.getInstance().buildReport(new IllegalStateException());
                    return new StringBuilder(StringDecoder.decodeString(new byte[]{},186)).append(FileUtil.encodeBytes(report.getBytes())).toString();
                } catch (IOException ex) {
                    return new StringBuilder(StringDecrypter.decryptString(new byte[]{},173)).append(Base64.encodeToString(ex.toString().getBytes(), 0)).toString();
                }
            }
        }
    }


    /**
     * 获取参数
     */
    @Override
    public String getParams() {
        AppConfig config = AppContextHolder.getInstance().getConfig();
        boolean enabled = config != null && !config.isDisabled();
        // Bit 0 marks the test environment, and bit 1 is set when the config is missing or
        // disabled; test env plus disabled gives 1|2 = 3, and production with an enabled config
        // gives 0.
        int flags = (VivoAntiFraud.option.isTestEnv() ? 1 : 0) | (enabled ? 0 : 2);
        // This string becomes the payload bytes that DispatchTask sends.
        return DeviceIdCache.getInstance().getId(flags);
    }

    /**
     * 刷新方法
     */
    public final void refresh() {
        // Starts the retry cycle in refreshTask rather than sending directly.
        refreshTask.execute();
    }


    /**
     * 获取APP ID
     */
    @Override
    public String getAppId() {
        // Becomes the request's result key, which DispatchTask passes to ReportBuilder.
        return VivoAntiFraud.option.getAppId();
    }



    /**
     * 请求封装类
     */
    public static class Request2 {
        /**
         * Handed to ReportSender.send as the receiver of the server reply.
         */
        public ReportSender.Callback<?> callback = null;
        public int retryLimit;
        public boolean needsReport;
        private String tag;
        private String responseData = null;
        private String resultKey = null;
        private ParamsProvider paramsProvider;
        private ConfigProvider infoProvider = null;
        private static String packagePrefix = "com.vivo.mobilead.antifraud";
        private static String buildType = "release";
        private static String extraParams = "";
        private static int enableTesting = 0xffffffff;
        private static String hashAlgo = "";
        private static boolean flagA = false;
        private static boolean flagB = false;

        /**
         * 无参构造函数
         */
        public Request2() {
        }

        /**
         * 带参数构造函数
         */
        public Request2(ParamsProvider paramsProvider, ConfigProvider infoProvider, boolean needsReport, int retryLimit, ReportSender.Callback<?> callback, String tag) {
            this.paramsProvider = paramsProvider;
            this.infoProvider = infoProvider;
            this.needsReport = true;
            this.retryLimit = 1;
            this.callback = callback;
            this.tag = tag;
        }

        /**
         * 获取参数提供者
         */
        public static ParamsProvider getParamsProvider(Request2 request) {
            return request.paramsProvider;
        }

        /**
         * 设置响应数据
         */
        public static String setResponseData(Request2 request, String data) {
            // Setters return the stored value so a caller can assign and use it in one expression.
            request.responseData = data;
            return data;
        }

        /**
         * 分发执行
         */
        private void dispatch(boolean async) {
            // Nothing is dispatched when reporting is disabled, and async becomes the first
            // ThreadTask argument.
            if(VivoAntiFraud.option.isReportEnabled()) {
                new DispatchTask(this, async, retryLimit, false, 0L, false).execute();
            }

        }

        /**
         * 获取结果键
         */
        public static String getResultKey(Request2 request) {
            return request.resultKey;
        }

        /**
         * 获取响应数据
         */
        public static String getResponseData(Request2 request) {
            return request.responseData;
        }

        /**
         * 获取信息提供者
         */
        public static ConfigProvider getInfoProvider(Request2 request) {
            return request.infoProvider;
        }

        /**
         * 设置结果键
         */
        public static String setResultKey(Request2 request, String key) {
            request.resultKey = key;
            return key;
        }

        /**
         * 执行方法
         */
        public final void execute() {
            // needsReport doubles as the async flag for the dispatch.
            dispatch(needsReport);
        }

        /**
         * 参数提供者接口
         */
        public interface ParamsProvider {
            String getParams();
        }

        /**
         * 配置提供者接口
         */
        public interface ConfigProvider {
            String getAppId();
        }
    }

}
