/*
 * Loads ads off the calling thread, checks each returned model against rules chosen by ad type,
 * template and load mode, and hands the models that pass, or an error, to a listener on the main
 * thread. Callers build an instance with create() and the chained setters, then run it. safelyRun
 * records trace points and a progress report, then queues a nested task that submits an AdListTask
 * and waits on its Future for up to the timeout. Each rejected model is reported through
 * reportAdEvent and skipped. The volatile loading flag is shared by the request callback's error
 * path and the final delivery: each sets it before calling listener.onError and skips that call
 * once it is set.
 */
package com.vivo.mobilead.util;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdNamedItem;
import com.vivo.ad.model.AdNativeInfo;
import com.vivo.ad.model.AdSettings;
import com.vivo.ad.model.AdVideoInfo2;
import com.vivo.mobilead.appstate.ActivityTracker;
import com.vivo.mobilead.http.AdListTask;
import com.vivo.mobilead.http.AdListener2;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.response.AdStatus;
import com.vivo.mobilead.splash.tracker.SplashTracker;
import com.vivo.mobilead.unified.base.AdErrorStatus;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * <p>Description: 广告加载任务</p>
 */
public class AdLoadTask extends SafeRunnable {
    /**
     * Key under which every SplashTracker trace point of this run is recorded.
     */
    private String traceKey;
    private String traceId;
    /**
     * Decides where orientation comes from (value 2) and which validation branches apply (9, 4,
     * and 2 or 10 through resolveAdType).
     */
    private int adType;
    /**
     * Number of ads requested. It defaults to 1 and is also sent in the progress report and in
     * each failure report.
     */
    private int adCount = 1;
    private int pageCount;
    private int sourceType = 1;
    private int loadMode = 1;
    private String requestId;
    private Map<String, String> extras;
    private String positionId;
    private String token;
    private String channel;
    /**
     * Wait limit in milliseconds for the request Future. A value of zero or below is replaced by
     * Long.MAX_VALUE when the task runs.
     */
    private long timeout;
    /**
     * Passed to the progress report and AdListTask as is. It stays -1 unless setScene is called.
     */
    private int scene = -1;
    private String reportUrl;
    private String subTag;
    private int showMode;
    /**
     * Sent to AdListTask as 1 when true and 0 when false.
     */
    private boolean finished;
    private AdLoadListener listener;
    /**
     * Error that the final delivery hands to the listener. Each run replaces it: code 40218 after
     * the Future returns, or 40213 when waiting or handling the result throws.
     */
    private AdError error;
    /**
     * Set by whichever error path calls listener.onError first, so the other path skips its call.
     */
    private volatile boolean loading = false;

    /**
     * Runs on the caller's executor and only prepares and queues the work. The blocking wait
     * happens in the nested task, so this method returns without waiting for any result.
     */
    @Override
    public void safelyRun() {
        SplashTracker.getInstance().track(traceKey, StringDecrypter.decode(new byte[]{}, 138));
        // Example: setTimeout(0) makes future.get below wait with a Long.MAX_VALUE limit, which in
        // practice means no limit.
        if (timeout <= 0) {
            timeout = Long.MAX_VALUE;
        }
        int orientation;
        // For adType 2 the orientation comes from stored preferences, with 1 when nothing is
        // stored. Every other type uses the device's current orientation.
        if (adType == 2) {
            orientation = AdConfigManager.getPreferences().getInt(StringDecrypter.decode(new byte[]{}, 47), 1);
        } else {
            orientation = MiscUtils.getOrientationType();
        }
        SplashTracker.getInstance().track(traceKey, StringDecoder.decode(new byte[]{}, 135));
        // The last argument is true only when extras were set, so the report shows whether the
        // request carried extra parameters.
        AdReportUtils.postProgressReport(traceId, requestId, positionId,
                token, orientation, loadMode, sourceType, 0,
                adCount, -1, scene,
                AdStatus.SdkInfo.CODE_A.intValue(), extras != null);
        LogUtil.logInfo(StringDecrypter.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 181) + timeout);

        // Queued on the thread pool because future.get below blocks until the request ends or the
        // timeout passes.
        ThreadPool.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                HashMap<String, String> uidMap = new HashMap<>();
                //设置应用安装时间
                long firstInstallTime = DeviceUtils.AppInfo.getFirstInstallTime();
                // Install and update times are added only when positive, so an unknown time (0 or
                // below) leaves its key out of the map.
                if (firstInstallTime > 0) {
                    uidMap.put(StringDecoder.decode(new byte[]{}, 75), String.valueOf(firstInstallTime));
                }
                //设置应用最后一次更新时间
                long lastUpdateTime = DeviceUtils.AppInfo.getLastUpdateTime();
                if (lastUpdateTime > 0) {
                    uidMap.put(StringDecrypter.decode(new byte[]{}, 68), String.valueOf(lastUpdateTime));
                }

                // Successful results are read from the Future below, so only failures are handled
                // in this callback.
                AdListener2 callBack = new AdListener2() {
                    @Override
                    public void onSuccess(List<AdModel> ads) {
                    }

                    @Override
                    public void onError(int code, String msg) {
                        VOpenLog.d(StringDecoder.decode(new byte[]{}, 128), StringDecrypter.decode(new byte[]{}, 203) + code
                                + StringDecoder.decode(new byte[]{}, 48) + msg);
                        SplashTracker.getInstance().track(traceKey, StringDecrypter.decode(new byte[]{}, 190));
                        // Posts the error only if no error has been delivered yet. The same flag
                        // later stops the final delivery from sending a second error.
                        if (!loading) {
                            loading = true;
                            //加载错误的代码和消息
                            AdError adError = new AdError(code, msg, null, null);
                            adError.setRequestId(requestId);
                            if (listener != null) {
                                MainThreadExecutor.getInstance().post(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        listener.onError(adError);
                                    }
                                });
                            }
                        }
                        // Runs even when the listener call was skipped. A null model reports an
                        // empty template type, app type "0" and an empty package.
                        reportAdEvent(null, StringDecrypter.decode(new byte[]{}, 223));
                    }
                };

                // The finished flag is turned into 1 or 0 here. The callback passed in can deliver
                // an error on its own before the Future completes.
                Future future = ThreadPool.submit(new AdListTask(positionId, token, adType, loadMode, adCount, pageCount, 1, requestId, extras, uidMap, callBack
                        , -1, scene, reportUrl, subTag, showMode, finished ? 1 : 0));
                // Final so the main-thread delivery in the finally block can read it. Only models
                // that pass every check are added.
                List<AdModel> filterAds = new ArrayList<>();
                // adToken and showPriority hold the values of the last model looked at, so an
                // error built after every model is rejected carries them.
                String adToken = null;
                int[] showPriority = null;
                try {
                    // A timeout or a failed task throws here and goes to the catch block.
                    // applyRequestId then stamps this task's request id on every returned model.
                    List<AdModel> result = (List<AdModel>) future.get(timeout, TimeUnit.MILLISECONDS);
                    // handle request id
                    applyRequestId(result);
                    // Set before filtering so that an empty list, or a list where every model is
                    // rejected, still ends in an error. When at least one model passes, the final
                    // delivery ignores this error.
                    error = new AdError(40218,
                            StringDecoder.decode(new byte[]{}, 195), requestId, null, null);
                    SplashTracker.getInstance().track(traceKey, StringDecrypter.decode(new byte[]{}, 169));
                    if (result == null || result.isEmpty()) {
                        reportAdEvent(null, StringDecoder.decode(new byte[]{}, 221));
                    } else {
                        // 过滤广告
                        for (AdModel adModel : result) {
                            adToken = adModel.getLandingUrl();
                            showPriority = adModel.getAdTypeIds();

                            // Any ad type other than 1 is rejected, and error takes the code and
                            // message mapped from that type. With several such models the last one
                            // decides what the listener receives.
                            if (adModel.getAdType() != 1) {
                                LogUtil.logError(StringDecrypter.decode(new byte[]{}, 229),
                                        StringDecoder.decode(new byte[]{}, 248) + adModel.getAdType());
                                error.setErrorCode(AdErrorStatus.StatusMessages.getErrorCode(adModel.getAdType()));
                                error.setErrorMsg(AdErrorStatus.StatusMessages.getErrorMessage(adModel.getAdType()));
                                reportAdEvent(adModel, StringDecoder.decode(new byte[]{}, 255));
                                continue;
                            }
                            // Auto-play models need a deep link with a URL whose link type matches
                            // a key present in extras (see hasRequiredKey). Other models go
                            // through the channel and template checks below.
                            if (adModel.isAutoPlay()) {
                                //验证deep link的合法性
                                if (adModel.getDeepLinkInfo() == null || TextUtils.isEmpty(adModel.getDeepLinkInfo().getUrl())) {
                                    LogUtil.logError(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 110));
                                    reportAdEvent(adModel, StringDecoder.decode(new byte[]{}, 42));
                                    continue;
                                } else {
                                    if (!hasRequiredKey(adModel.getDeepLinkInfo().getLinkType())) {
                                        LogUtil.logError(StringDecrypter.decode(new byte[]{}, 128), StringDecrypter.decode(new byte[]{}, 90));
                                        reportAdEvent(adModel, StringDecoder.decode(new byte[]{}, 241));
                                        continue;
                                    }
                                }
                            } else {
                                // The ad channel must equal the requested type after mapping. For
                                // example, a request with adType 10 keeps only models whose
                                // channel is 2.
                                if (adModel.getAdChannel() != resolveAdType()) {
                                    LogUtil.logError(StringDecrypter.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 30));
                                    reportAdEvent(adModel, StringDecrypter.decode(new byte[]{}, 32));
                                    continue;
                                }
                                // 原生视频广告，没有视频信息，不显示
                                if (adModel.getTemplateType() == 2
                                        || adModel.getTemplateType() == 12) {
                                    if (adModel.getVideoInfo() == null) {
                                        LogUtil.logError(StringDecrypter.decode(new byte[]{}, 231), StringDecrypter.decode(new byte[]{}, 200));
                                        reportAdEvent(adModel, StringDecoder.decode(new byte[]{}, 230));
                                        continue;
                                    }
                                }
                                // 原生feed广告，videoInfo、appInfo为必选字段
                                if (adModel.isFeedTemplate()) {
                                    if (adModel.getVideoInfo() == null || adModel.getAppInfo() == null) {
                                        LogUtil.logError(StringDecrypter.decode(new byte[]{}, 198), StringDecrypter.decode(new byte[]{}, 105));
                                        reportAdEvent(adModel, StringDecoder.decode(new byte[]{}, 90));
                                        continue;
                                    }
                                }
                                // Template 1 must carry a non-empty brand name.
                                if (adModel.getTemplateType() == 1 && TextUtils.isEmpty(adModel.getBrandName())) {
                                    LogUtil.logError(StringDecoder.decode(new byte[]{}, 23), StringDecrypter.decode(new byte[]{}, 157));
                                    reportAdEvent(adModel, StringDecoder.decode(new byte[]{}, 120));
                                    continue;
                                }
                                //videoInfo，appInfo，interactInfo三者之一不能为空
                                if (adModel.getTemplateType() == 8) {
                                    AdVideoInfo2 appInfo = adModel.getAppInfo();
                                    AdNativeInfo interactInfo = adModel.getInteractInfo();
                                    if (appInfo == null && interactInfo == null && adModel.getVideoInfo() == null) {
                                        LogUtil.logError(StringDecrypter.decode(new byte[]{}, 136), StringDecrypter.decode(new byte[]{}, 229));
                                        reportAdEvent(adModel, StringDecoder.decode(new byte[]{}, 190));
                                        continue;
                                    }
                                }

                                // For adType 9, scene code 44 needs an extras URL, 7 needs a
                                // download URL, and 45 needs both. Any other scene code passes
                                // this branch.
                                if (9 == adType) {
                                    if (44 == adModel.getSceneCode()) {
                                        if (adModel.getExtras() == null || TextUtils
                                                .isEmpty(adModel.getExtras().getUrl())) {
                                            LogUtil.logError(StringDecoder.decode(new byte[]{}, 155), StringDecrypter.decode(new byte[]{}, 15));
                                            reportAdEvent(adModel, StringDecoder.decode(new byte[]{}, 98));
                                            continue;
                                        }
                                    } else if (7 == adModel.getSceneCode()) {
                                        if (adModel.getInstallInfo() == null
                                                || TextUtils.isEmpty(adModel.getInstallInfo().getDownloadUrl())) {
                                            LogUtil.logError(StringDecoder.decode(new byte[]{}, 210), StringDecrypter.decode(new byte[]{}, 232));
                                            reportAdEvent(adModel, StringDecrypter.decode(new byte[]{}, 43));
                                            continue;
                                        }
                                    } else if (45 == adModel.getSceneCode()) {
                                        if (adModel.getInstallInfo() == null
                                                || TextUtils.isEmpty(adModel.getInstallInfo().getDownloadUrl())
                                                || adModel.getExtras() == null
                                                || TextUtils.isEmpty(adModel.getExtras().getUrl())) {
                                            LogUtil.logError(StringDecoder.decode(new byte[]{}, 181), StringDecrypter.decode(new byte[]{}, 242));
                                            reportAdEvent(adModel, StringDecrypter.decode(new byte[]{}, 97));
                                            continue;
                                        }
                                    }
                                } else {
                                    // Outside adType 9, a model needs click info or install info
                                    // with a non-empty download URL.
                                    if (adModel.getClickInfo() == null
                                            && (adModel.getInstallInfo() == null
                                            || TextUtils.isEmpty(
                                            adModel.getInstallInfo().getDownloadUrl()))) {
                                        LogUtil.logError(StringDecrypter.decode(new byte[]{}, 1), StringDecrypter.decode(new byte[]{}, 95));
                                        reportAdEvent(adModel, StringDecrypter.decode(new byte[]{}, 125));
                                        continue;
                                    } else {
                                        // In load mode 2, a model without install info has click
                                        // info at this point, so only adType 4 keeps it and every
                                        // other type is reported and skipped.
                                        if (adModel.getInstallInfo() == null
                                                && loadMode == 2
                                        ) {
                                            if (4 != adType) {
                                                reportAdEvent(adModel, StringDecrypter.decode(new byte[]{}, 197));
                                                continue;
                                            } else if (adModel.getClickInfo()
                                                    == null) {
                                                reportAdEvent(adModel, StringDecoder.decode(new byte[]{}, 231));
                                                continue;
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached only when no check above hit continue.
                            filterAds.add(adModel);
                        }

                        // With no model left, the token and show priority of the last rejected
                        // model are copied onto the error before it is delivered.
                        if (filterAds.size() == 0) {
                            error.setToken(adToken);
                            error.setShowPriority(showPriority);
                        } else {
                            // 获取第一个有效的广告进行策略级别的请求参数配置
                            AdModel selectModel = filterAds.get(0);
                            // Only the first model that passed is used to set up the activity
                            // tracker's strategy.
                            if (selectModel != null) {
                                applyAdConfig(selectModel);
                            }

                            // Sets matched on the first model's extras from one query parameter of
                            // its extras URL. When the URL lacks that parameter, getQueryParameter
                            // returns null, so the comparison with a non-null string is false.
                            if (selectModel.getExtras() != null && selectModel.getExtras().getUrl() != null) {
                                Uri uri = Uri.parse(selectModel.getExtras().getUrl());
                                String key = uri.getQueryParameter(StringDecrypter.decode(new byte[]{}, 15));
                                boolean isJsonEmpty = TextUtils.equals(key, StringDecoder.decode(new byte[]{}, 73));
                                selectModel.getExtras().matched = isJsonEmpty;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including the timeout from future.get, replaces error with
                    // code 40213. The new error keeps the token and show priority gathered before
                    // the failure.
                    LogUtil.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 47), StringDecrypter.decode(new byte[]{}, 64), e);
                    error = new AdError(40213,
                            StringDecoder.decode(new byte[]{}, 157), requestId, adToken, showPriority);
                    SplashTracker.getInstance().track(traceKey, StringDecoder.decode(new byte[]{}, 0));
                    reportAdEvent(null, StringDecoder.decode(new byte[]{}, 114));
                } finally {
                    // 在主线程回调结果
                    if (listener != null) {
                        // Runs after both the success and the failure path. A non-empty filterAds
                        // always goes to onSuccess whatever the loading flag says, so the
                        // callback's error can be followed by a success.
                        MainThreadExecutor.getInstance().post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (filterAds.size() > 0) {
                                    listener.onSuccess(filterAds);
                                } else if (error != null && !loading) {
                                    loading = true;
                                    listener.onError(error);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 加载广告回调
     */
    public interface AdLoadListener {
        //广告加载成功回调
        void onSuccess(List<AdModel> result);

        //广告加载失败回调
        void onError(AdError error);
    }


    /**
     * Stored only for the channel field of failure reports.
     */
    public AdLoadTask setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public AdLoadTask setPositionId(String positionId) {
        this.positionId = positionId;
        return this;
    }

    public AdLoadTask setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public AdLoadTask setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public AdLoadTask setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * Values below 1 are passed on to the request and the reports unchanged.
     */
    public AdLoadTask setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public AdLoadTask setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }


    /**
     * 将广告响应中的reqId与广告数据进行绑定
     *
     * @param adList 广告列表
     */
    private void applyRequestId(List<AdModel> adList) {
        // A null or empty list is left as is. Otherwise each model's request info gets this task's
        // request id, replacing any id the response set.
        if (null == adList || adList.size() == 0) {
            return;
        }
        String reqId = requestId;
        for (AdModel adModel : adList) {
            adModel.getRequestInfo().setRequestId(reqId);
        }
    }

    /**
     * Passed to AdListTask as is and not read anywhere else in this class.
     */
    public AdLoadTask setPageCount(int pageCount) {
        this.pageCount = pageCount;
        return this;
    }

    public AdLoadTask setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdLoadTask setShowMode(int showMode) {
        this.showMode = showMode;
        return this;
    }

    public AdLoadTask setScene(int scene) {
        this.scene = scene;
        return this;
    }

    /**
     * Sent to AdListTask and the progress report. Value 2 also turns on the install-info check
     * during filtering.
     */
    public AdLoadTask setLoadMode(int loadMode) {
        this.loadMode = loadMode;
        return this;
    }

    public AdLoadTask setTraceKey(String traceKey) {
        this.traceKey = traceKey;
        return this;
    }

    public AdLoadTask setSubTag(String subTag) {
        this.subTag = subTag;
        return this;
    }

    /**
     * 获取实际对应的广告类型
     */
    private int resolveAdType() {
        // Types 10 and 2 both map to 2. Any other type is returned unchanged, so adType 5 gives 5.
        int type = this.adType;
        if (type != 10 && type != 2) {
            return type;
        }
        return 2;
    }

    /**
     * Returns false when extras is null or empty. Otherwise it returns true only if extras holds
     * the one key tied to the given link type among the three known link codes. Any other link
     * type gives false.
     */
    private boolean hasRequiredKey(int type) {
        if (extras == null || extras.isEmpty()) {
            return false;
        }
        for (String key : extras.keySet()) {
            if (
                    (type == AdStatus.SdkInfo.CODE_B.intValue() && StringDecoder.decode(new byte[]{}, 113).equals(key))
                            || (type == AdStatus.SdkInfo.CODE_C.intValue() && StringDecoder.decode(new byte[]{}, 58).equals(key))
                            || (type == AdStatus.SdkInfo.CODE_D.intValue() && StringDecrypter.decode(new byte[]{}, 89).equals(key))
            ) {
                return true;
            }

        }
        return false;
    }

    /**
     * A strategy priority of 0 turns the activity tracker off and unregisters its receiver. Any
     * other priority turns it on, registers the receiver and sets the cache timeout to the
     * strategy value times 1000, so 5 becomes 5000. A model with no strategy leaves the tracker as
     * it is.
     */
    private void applyAdConfig(AdModel model) {
        final AdSettings settings = model.getStrategy();
        if (settings != null) {
            if (settings.getPriority() == 0) {
                ActivityTracker.getInstance().setEnabled(false);
                ActivityTracker.getInstance().unregisterReceiver();
            } else {
                ActivityTracker.getInstance().setEnabled(true);
                ActivityTracker.getInstance().registerReceiver();
                ActivityTracker.getInstance().setCacheTimeout(settings.getTimeoutMillis() * 1000);
            }
        }
    }

    /**
     * Builds one failure report from the task's fields and, when a model is given, its template
     * type, app type and package. The app type is "1" only when the app info's type is 1 and "0"
     * in every other case.
     */
    private void reportAdEvent(AdModel adModel, String failedReason) {
        String templateType = "";
        if (null != adModel) {
            templateType = String.valueOf(adModel.getTemplateType());
        }
        String appType = String.valueOf(0);
        if (null != adModel) {
            AdNamedItem details = adModel.getAppInfo();
            if (null != details) {
                if (1 == details.getType()) {
                    appType = String.valueOf(1);
                }
            }
        }
        String appPackage = "";
        if (null != adModel) {
            appPackage = adModel.getPackageName();
        }
        // The fixed "0" and the current adCount and adType go at the end of the report, after the
        // failure reason.
        ReportUtils.reportNineFieldEvent(positionId, channel,
                templateType, appType, requestId,
                appPackage, failedReason
                , String.valueOf(adCount), String.valueOf(0),
                String.valueOf(adType));
    }

    public AdLoadTask setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
        return this;
    }

    /**
     * Zero or a negative value means no practical limit (see safelyRun).
     */
    public AdLoadTask setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * With no listener, results and errors are still reported but nothing is posted to the main
     * thread.
     */
    public AdLoadTask setListener(AdLoadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns nothing, so it cannot be chained with the other setters and has to be called as a
     * separate statement.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public AdLoadTask setExtras(Map<String, String> extras) {
        this.extras = extras;
        return this;
    }

    /**
     * Every field starts at its declared default until the setters change it.
     */
    public static AdLoadTask create() {
        return new AdLoadTask();
    }

}
