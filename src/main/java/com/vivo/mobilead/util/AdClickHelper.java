/*
 * Routes an ad click to one concrete action and returns an int code for what happened: launching
 * an installed app, opening a default URL, ad page or deep link, starting a download, queueing a
 * cached-ad task, or handing off to a listener. handleClickWithListener is the main entry point.
 * It resets the request state, lets a third-party-download strategy and then direct download take
 * precedence, and otherwise switches on the model's template type to a per-template handler. Most
 * handlers report the outcome of a first attempt through AdReportUtils, then fall back to
 * AdIntentUtil.openByType or to the next handler in a chain. Codes seen here are -1 (nothing
 * handled or failure), 0 (fallback opened), 1 (launched or opened), 2, 3, 4 and 5. The only shared
 * state touched is the AdRequestParams state flag and the AdCacheManager and AdInstallManager
 * singletons.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdDetailInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdNamedItem;
import com.vivo.ad.model.TextPair;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.AdCacheManager;
import com.vivo.mobilead.download.DownloadUtils;
import com.vivo.mobilead.manager.AdInstallManager;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * Holds only static methods and keeps no fields, so every call supplies its own Context, model and
 * request params.
 */
public class AdClickHelper {

    /**
     * Handles template 9. It launches the installed app if present, or tries the default URL when
     * the app info type is 1. If neither produced a result, it falls back to openByType, but only
     * when the model has a non-empty brand name. For example, with the app not installed, an app
     * info type of 0 and brand name "A", it returns 0; with an empty brand name it returns -1.
     */
    public static int handleOpenAppClick(Context context, AdModel adModel, AdRequestParams params) {
        int resultType = -1;
        AdAppInfo videoInfo = adModel.getVideoInfo();
        AdNamedItem interactInfo = adModel.getAppInfo();
        // The package name checked and launched here is whatever getVersionName() returns on the
        // video info.
        if (videoInfo != null && AdIntentUtil.isPackageInstalled(context, videoInfo.getVersionName())) {
            AdIntentUtil.launchInstalledApp(context, videoInfo.getVersionName(), adModel,
                    params.sourceAppend, String.valueOf(params.channelType), String.valueOf(params.sceneCode));
            resultType = 1;
        } else {
            if (interactInfo != null && interactInfo.getType() == 1) {
                final JumpResult jumpResult = AdIntentUtil.openWithDefaultUrl(context, adModel, null, params.sceneCode);
                final boolean success = jumpResult != null && jumpResult.success;
                final String failedReason = jumpResult.message;
                if (success) {
                    AdReportUtils.reportAdEventCode(adModel, 2, 1, "", params.sourceAppend);
                    // Returns 3 straight away, skipping the brand-name fallback below.
                    return 3;
                } else {
                    AdReportUtils.reportAdEventCode(adModel, 2, 2, failedReason, params.sourceAppend);
                    resultType = -1;
                }
            }
        }
        // Still -1 only when no launch happened and the default URL was not opened, so a
        // successful launch (1) never also triggers openByType.
        if ((resultType == -1) && !TextUtils.isEmpty(adModel.getBrandName())) {
            resultType = 0;
            AdIntentUtil.openByType(context, adModel, false, null, params.sourceAppend, 
                mapResultCode(params.clickType), params.sceneCode, params.channelType);
        }
        return resultType;
    }

    /**
     * Passes a null listener, so branches that would call the listener use openByType instead.
     */
    public static int handleClickDefault(Context context, AdModel model, AdRequestParams params) {
        return handleClickWithListener(context, model, params, null);
    }

    /**
     * Handles template 10. It opens the ad page with the back URL and reports event type 3 with 1
     * for success or 2 for failure. On failure it falls back to openByType, which is the only
     * fallback here that honours params.directDownload.
     */
    private static int handleDownloadClick(Context context, AdModel adModel, AdRequestParams params) {
        JumpResult jumpResult = AdIntentUtil.openAdPage(context, adModel, params.backUrlInfo, params.sceneCode);
        boolean webViewSuccess = jumpResult.success;
        String reason = jumpResult.message;
        if (webViewSuccess) {
            AdReportUtils.reportAdEventCode(adModel, 3, 1, "", params.sourceAppend);
            return 1;
        } else {
            AdReportUtils.reportAdEventCode(adModel, 3, 2, reason, params.sourceAppend);
            AdIntentUtil.openByType(context, adModel, params.directDownload, params.backUrlInfo,
                    params.sourceAppend, mapResultCode(params.clickType), params.sceneCode, params.channelType);
            return 0;
        }
    }

    /**
     * Handles template 8 and starts from 1, so a successful default URL jump returns 1. A failed
     * jump, or an app info type other than 1, goes to openDeepLinkIntent, which returns
     * params.defaultResult unless its own intent starts.
     */
    private static int handleWebClick(Context context, AdModel adModel, AdRequestParams params) {
        int resultType = 1;
        AdNamedItem interactInfo = adModel.getAppInfo();
        int defaultResult = params.defaultResult;
        if (interactInfo != null && 1 == interactInfo.getType()) {
            final JumpResult jumpResult = AdIntentUtil.openWithDefaultUrl(context, adModel, params.backUrlInfo, params.sceneCode);
            if (jumpResult.success) {
                AdReportUtils.reportAdEventAsync(adModel, 0, 0, "", params.sourceAppend,
                        params.clickType, params.clickArea, params.requestTag);
            } else {
                // The failure report carries jumpResult.code as well as the message, unlike the
                // event-code reports in the template 9 and 10 handlers.
                AdReportUtils.reportAdEventAsync(adModel, 1, jumpResult.code,
                        jumpResult.message, params.sourceAppend,
                        params.clickType, params.clickArea, params.requestTag);
                resultType = openDeepLinkIntent(context, adModel, params.clickType, params.clickArea,
                        params.sourceAppend, params.requestTag, defaultResult, params.sceneCode);
            }
        } else {
            resultType = openDeepLinkIntent(context, adModel, params.clickType, params.clickArea,
                    params.sourceAppend, params.requestTag, defaultResult, params.sceneCode);
        }
        return resultType;
    }

    /**
     * Handles template 1. It returns 1 only when the default URL opens; every other path ends in
     * openByType with directDownload false and returns 0.
     */
    private static int handleInstallClick(Context context, AdModel adModel, AdRequestParams params) {
        AdNamedItem interactInfo = adModel.getAppInfo();
        if (interactInfo != null && 1 == interactInfo.getType()) {
            final JumpResult jumpResult = AdIntentUtil.openWithDefaultUrl(context, adModel, params.backUrlInfo, params.sceneCode);
            boolean webViewSuccess = jumpResult.success;
            String reason = jumpResult.message;
            if (webViewSuccess) {
                AdReportUtils.reportAdEventAsync(adModel, 0, 0, "", params.sourceAppend,
                        params.clickType, params.clickArea, params.requestTag);
                return 1;
            } else {
                AdReportUtils.reportAdEventAsync(adModel, 1, jumpResult.code, reason,
                        params.sourceAppend, params.clickType, params.clickArea, params.requestTag);
                AdIntentUtil.openByType(context, adModel, false, params.backUrlInfo,
                        params.sourceAppend, mapResultCode(params.clickType), params.sceneCode, params.channelType);
                return 0;
            }
        }
        AdIntentUtil.openByType(context, adModel, false, params.backUrlInfo,
                params.sourceAppend, mapResultCode(params.clickType), params.sceneCode, params.channelType);
        return 0;
    }

    /**
     * Handles template 11 by asking AdInstallManager to install from the split info. The checks
     * run in order (valid source, manager enabled, non-empty title, then tryInstall), and the
     * first one that fails sets failedCode to 1, 3, 2 or 4. Success reports and returns 1; every
     * other path returns 0.
     */
    private static int handleLaunchAppClick(Context context, AdModel adModel, AdRequestParams params) {
        TextPair splitInfo = adModel.getSplitInfo();
        String reason = "";
        // Zero means no failure report. It stays zero only when splitInfo is null, and in that
        // case nothing is opened either.
        int failedCode = 0; // 不需要上报的默认错误
        if (splitInfo != null) {
            AdInstallManager installManager = AdInstallManager.getInstance(context);
            if (installManager.isSourceValid(adModel.getSourceId())) {
                if (installManager.isEnabled()) {
                    if (!TextUtils.isEmpty(splitInfo.title)) {
                        // Only on API level 29, a launcher intent is started for a fixed package
                        // before the install attempt. Any exception is logged and swallowed, so
                        // this step never blocks tryInstall below.
                        if (Build.VERSION.SDK_INT == 29) {
                            try {
                                Intent resolveIntent = context.getPackageManager()
                                        .getLaunchIntentForPackage(StringDecrypter.decryptString(new byte[]{},
                                                168));
                                Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, 47));
                                intent.addCategory(StringDecoder.decodeString(new byte[]{}, 106));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // getLaunchIntentForPackage returns null when the package has no
                                // launch activity; the resulting exception is caught just below.
                                intent.setComponent(resolveIntent.getComponent());
                                context.startActivity(intent);
                            } catch (Exception e) {
                                String err_in = e.getMessage();
                                LogUtil.logError(StringDecrypter.decryptString(new byte[]{}, 71), err_in);
                            }
                        }
                        boolean canLaunch = installManager.tryInstall(splitInfo);
                        if (canLaunch) {
                            AdReportUtils.reportAdAsync(adModel, 0, 0, "", params.sourceAppend,
                                    params.clickType, params.clickArea, params.requestTag);
                            return 1;
                        } else {
                            reason = StringDecrypter.decryptString(new byte[]{}, 104);
                            failedCode = 4;
                        }
                    } else {
                        reason = StringDecoder.decodeString(new byte[]{}, 245);
                        failedCode = 2;
                    }
                } else {
                    reason = StringDecoder.decodeString(new byte[]{}, 167);
                    failedCode = 3;
                }
            } else {
                reason = StringDecoder.decodeString(new byte[]{}, 98);
                failedCode = 1;
            }
        }
        // Each failure both reports its code and reason and falls back to openByType, yet the
        // method still returns 0.
        if (failedCode != 0) {
            AdReportUtils.reportAdAsync(adModel, 1, failedCode, reason, params.sourceAppend,
                    params.clickType, params.clickArea, params.requestTag);
            AdIntentUtil.openByType(context, adModel, false, params.backUrlInfo,
                    params.sourceAppend, mapResultCode(params.clickType), params.sceneCode, params.channelType);
        }
        return 0;
    }

    /**
     * Uses the scheme-URI path with a null listener, so no ClickListener callback or intercept can
     * run.
     */
    public static int handleClickFallback(Context context, AdModel adModel, AdRequestParams params) {
        return handleWebWithListener(context, adModel, params, null);
    }

    /**
     * Acts only when the video info has a non-empty getTitle2() value, which is used as a URI. An
     * auto-install app opens that URI and returns 4, or -1 if the start fails. Any other app
     * returns 5 whether or not caching happens. A null model, missing video info or empty URI
     * returns params.defaultResult.
     */
    public static int handleDeepLinkClick(Context context, AdModel adModel, AdRequestParams params) {
        int tip = params.defaultResult;
        if (adModel != null && adModel.getVideoInfo() != null) {
            AdAppInfo appInfo = adModel.getVideoInfo();
            final String schemaData = appInfo.getTitle2();
            String pkg = appInfo.getPackageName();
            if (!TextUtils.isEmpty(schemaData)) {
                if (appInfo.isAutoInstall()) {
                    return openUriAndReport(context, adModel, schemaData);
                } else {
                    boolean downloaded = DownloadUtils.checkAdDownloaded(AdSdkManager.getInstance().getContext(), pkg,
                            appInfo.getTimestamp());
                    // Ad type codes 9, 2, 4 and 14 count as video ads, which makes autoDownload
                    // true on their own.
                    boolean isVideoAd = (params.adTypeCode == 9 || params.adTypeCode == 2
                            || params.adTypeCode == 4 || params.adTypeCode == 14);
                    boolean autoDownload = isVideoAd || (AdCacheManager.getInstance().hasCachedAd(pkg)) || downloaded;
                    // Outside the autoDownload branch nothing is cached, but the method still
                    // returns 5. For example, type 3 with no cached ad and no download returns 5
                    // with no side effect.
                    if (autoDownload) {
                        // A finished download is added with the one-argument addAd. An uncached
                        // package is added with the ad type and 0. A package that is already
                        // cached is re-added only for video ads or a zero sort weight; otherwise a
                        // non-pending click task is posted.
                        if (downloaded) {
                            AdCacheManager.getInstance().addAd(adModel);
                        } else if (!AdCacheManager.getInstance().isCached(pkg)) {
                            AdCacheManager.getInstance().addAd(adModel, params.adTypeCode, 0);
                        } else {
                            int sortWeight = adModel.getSortWeight();
                            if (isVideoAd || sortWeight == 0) {
                                AdCacheManager.getInstance().addAd(adModel, params.adTypeCode, 0);
                                AdReportUtils.reportAdDetail(adModel, 0, "");
                            } else {
                                runClickTaskAsync(context, adModel, appInfo, false, params.adTypeCode);
                            }
                        }
                        return 5;
                    }
                    return 5;
                }
            }
        }
        return tip;
    }

    /**
     * Launches the app if it is installed (1). If not, an enabled app tries openSchemeUri first,
     * and only a failed scheme open, or a disabled app, defers to handleDeepLinkClick and returns
     * its code.
     */
    public static int handleTrackedClick(Context context, AdModel adModel, AdRequestParams params) {
        int resultType = params.defaultResult;
        if (adModel != null && adModel.getVideoInfo() != null) {
            AdAppInfo appInfo = adModel.getVideoInfo();
            String pkg = appInfo.getPackageName();
            boolean packageInstalled = AdIntentUtil.isPackageInstalled(context, pkg);
            if (packageInstalled) {
                AdIntentUtil.launchInstalledApp(context, pkg, adModel, params.sourceAppend,
                        String.valueOf(params.channelType), String.valueOf(params.sceneCode));
                resultType = 1;
            } else {
                if (appInfo.isEnabled()) {
                    resultType = 1;
                    if (!AdIntentUtil.openSchemeUri(context, adModel, pkg, params.sourceAppend)) {
                        resultType = handleDeepLinkClick(context, adModel, params);
                        return resultType;
                    }
                } else {
                    resultType = handleDeepLinkClick(context, adModel, params);
                }
            }
        }
        return resultType;
    }

    /**
     * Main dispatcher. A third-party-download strategy is checked before direct download, so it
     * wins when both apply. Direct download returns 0 without looking at the template type. The
     * switch maps template 1 to install, 9 to open-app, 2, 5, 6 and 12 to the device-specific
     * path, 8 to web, 10 to download and 11 to launch. Any other template returns -1.
     */
    public static int handleClickWithListener(Context context, AdModel adModel, AdRequestParams params,
                                               ClickListener clickListener) {
        LogUtil.logInfo(StringDecoder.decodeString(new byte[]{}, 198),
                StringDecrypter.decryptString(new byte[]{}, 179) + params.requestTag);
        params.setState(-1);// 这里默认值设为-1
        // State is reset before this null check, so even a null model leaves params at -1.
        if (adModel == null) {
            return -1;
        }
        if (adModel.getStrategy() != null && adModel.getStrategy().isThirdPartyDownload()) {
            return handleDownloadWithListener(context, adModel, params, clickListener);
        }
        if (isDirectDownloadAllowed(context, adModel, params.directDownload)) {
            DownloadUtils.startDirectDownload(context, adModel, params.sourceAppend);
            return 0;
        }
        int templateType = adModel.getTemplateType();
        switch (templateType) {
            case 1: {
                return handleInstallClick(context, adModel, params);
            }
            case 9: {
                return handleOpenAppClick(context, adModel, params);
            }
            case 2:
            case 5:
            case 6:
            case 12: {
                return handleVivoPhoneClick(context, adModel, params, clickListener);
            }
            case 8:
                return handleWebClick(context, adModel, params);
            case 10:
                return handleDownloadClick(context, adModel, params);
            case 11:
                return handleLaunchAppClick(context, adModel, params);
            default:
                break;
        }
        return -1;
    }

    /**
     * Tries the default URL first when the app info type is 1 and returns 1 on success without
     * touching the state. Any other outcome sets state to 1 and continues in
     * handleWebWithListener, so callers can read state 1 as "reached the scheme/listener path".
     */
    private static int handleDownloadWithListener(Context context, AdModel adModel, AdRequestParams params,
                                                   ClickListener listener) {
        AdNamedItem interactInfo = adModel.getAppInfo();
        if (interactInfo != null && 1 == interactInfo.getType()) {
            final JumpResult jumpResult = AdIntentUtil.openWithDefaultUrl(context, adModel, params.backUrlInfo, params.sceneCode);
            if (jumpResult.success) {
                AdReportUtils.reportAdEventAsync(adModel, 0, 0, "", params.sourceAppend,
                        params.clickType, params.clickArea, params.requestTag);
                return 1;
            } else {
                AdReportUtils.reportAdEventAsync(adModel, 1, jumpResult.code, jumpResult.message,
                        params.sourceAppend, params.clickType, params.clickArea, params.requestTag);
                params.setState(1);
                return handleWebWithListener(context, adModel, params, listener);
            }
        }
        params.setState(1);
        return handleWebWithListener(context, adModel, params, listener);
    }

    /**
     * An empty getTitle2() value means there is nothing to open by URI. In that case the
     * listener's onAdClick runs, or openByType with params.fallbackType when there is no listener,
     * and 0 is returned. A null model or missing video info returns params.defaultResult.
     */
    public static int handleInstallWithListener(Context context, AdModel adModel, AdRequestParams params,
                                                  ClickListener clickListener) {
        int resultType = params.defaultResult;
        if (adModel != null && adModel.getVideoInfo() != null) {
            AdAppInfo appInfo = adModel.getVideoInfo();
            final String schemaData = appInfo.getTitle2();
            String pkg = appInfo.getPackageName();
            if (TextUtils.isEmpty(schemaData)) {
                if (clickListener != null) {
                    clickListener.onAdClick(adModel);
                } else {
                    AdIntentUtil.openByType(context, adModel, false, params.backUrlInfo, params.sourceAppend,
                            params.fallbackType, params.sceneCode, params.channelType);
                }
                return 0;
            }
            // Set before the auto-install and cache checks, so every later path returns 5 except
            // the auto-install branch, which returns 4 or -1.
            resultType = 5;
            if (appInfo.isAutoInstall()) {
                return openUriAndReport(context, adModel, schemaData);
            }
            boolean downloaded = DownloadUtils.checkAdDownloaded(AdSdkManager.getInstance().getContext(), pkg,
                    appInfo.getTimestamp());
            boolean isVideoAd = (params.adTypeCode == 9 || params.adTypeCode == 2
                    || params.adTypeCode == 4 || params.adTypeCode == 14);
            // This uses the same video-ad rule and the same caching order as handleDeepLinkClick.
            boolean autoDownload = isVideoAd || (AdCacheManager.getInstance().hasCachedAd(pkg)) || downloaded;
            if (autoDownload) {
                if (downloaded) {
                    AdCacheManager.getInstance().addAd(adModel);
                } else if (!AdCacheManager.getInstance().isCached(pkg)) {
                    AdCacheManager.getInstance().addAd(adModel, params.adTypeCode, 0);
                } else {
                    int sortWeight = adModel.getSortWeight();
                    if (isVideoAd || sortWeight == 0) {
                        AdCacheManager.getInstance().addAd(adModel, params.adTypeCode, 0);
                        AdReportUtils.reportAdDetail(adModel, 0, "");
                    } else {
                        int templateType = adModel.getTemplateType();
                        String brandName = adModel.getBrandName();
                        if (templateType == 2) {
                            runClickTaskAsync(context, adModel, appInfo, true, params.adTypeCode);
                        } else if (templateType == 5 || templateType == 6 || templateType == 12) {
                            if (TextUtils.isEmpty(brandName)) {
                                runClickTaskAsync(context, adModel, appInfo, true, params.adTypeCode);
                            } else if (clickListener != null) {
                                clickListener.onAdClick(adModel);
                            } else {
                                AdIntentUtil.openByType(context, adModel, false, params.backUrlInfo, params.sourceAppend,
                                        params.fallbackType, params.sceneCode, params.channelType);
                            }
                        }
                    }
                }
            }
        }
        return resultType;
    }

    /**
     * Launches an installed app and returns 1. Otherwise, an enabled app, or any app on API levels
     * below 24, tries openSchemeUri and falls back to openByType with params.fallbackType (result
     * 0). The remaining case goes to handleInstallWithListener.
     */
    public static int handleWebWithListener(Context context, AdModel adModel, AdRequestParams params,
                                              ClickListener listener) {
        int resultType = params.defaultResult;
        if (adModel != null && adModel.getVideoInfo() != null) {
            AdAppInfo appInfo = adModel.getVideoInfo();
            String pkg = appInfo.getPackageName();
            boolean packageInstalled = AdIntentUtil.isPackageInstalled(context, pkg);
            if (packageInstalled) {
                AdIntentUtil.launchInstalledApp(context, pkg, adModel, params.sourceAppend,
                        String.valueOf(params.channelType), String.valueOf(params.sceneCode));
                resultType = 1;
            } else {
                if (appInfo.isEnabled() || Build.VERSION.SDK_INT < 24) {
                    resultType = 1;
                    if (!AdIntentUtil.openSchemeUri(context, adModel, pkg, params.sourceAppend)) {
                        AdIntentUtil.openByType(context, adModel, false, params.backUrlInfo, params.sourceAppend,
                                params.fallbackType, params.sceneCode, params.channelType);
                        resultType = 0;
                    }
                } else {
                    resultType = handleInstallWithListener(context, adModel, params, listener);
                }
            }
        }
        return resultType;
    }

    /**
     * Used for templates 2, 5, 6 and 12. When SystemUtils.isVivoPhone() returns false, the whole
     * click goes through handleDownloadWithListener. When it returns true, a successful default
     * URL jump returns 1 and anything else goes to handleAppClickWithListener.
     */
    private static int handleVivoPhoneClick(Context context, AdModel adModel, AdRequestParams params, ClickListener listener) {
        AdNamedItem interactInfo = adModel.getAppInfo();
        int resultType = 1;
        boolean isVivoPhone = SystemUtils.isVivoPhone();
        if (isVivoPhone) {
            if (interactInfo != null && 1 == interactInfo.getType()) {
                final JumpResult jumpResult = AdIntentUtil.openWithDefaultUrl(context, adModel, params.backUrlInfo, params.sceneCode);
                if (jumpResult.success) {
                    AdReportUtils.reportAdEventAsync(adModel, 0, 0, "", params.sourceAppend,
                            params.clickType, params.clickArea, params.requestTag);
                } else {
                    AdReportUtils.reportAdEventAsync(adModel, 1, jumpResult.code, jumpResult.message,
                            params.sourceAppend, params.clickType, params.clickArea, params.requestTag);
                    resultType = handleAppClickWithListener(context, adModel, params, listener);
                }
            } else {
                resultType = handleAppClickWithListener(context, adModel, params, listener);
            }
        } else {
            resultType = handleDownloadWithListener(context, adModel, params, listener);
        }
        return resultType;
    }

    /**
     * The package name defaults to an empty string when the model has no video info. An installed
     * app is launched and reported and returns 1. Otherwise a listener that intercepts stops
     * everything with 0.
     */
    private static int handleAppClickWithListener(Context context, AdModel adModel, AdRequestParams params, ClickListener listener) {
        int templateType = adModel.getTemplateType();
        int resultType = params.defaultResult;
        AdDetailInfo appInfo = adModel.getVideoInfo();
        String pkg = appInfo == null ? "" : appInfo.getPackageName();
        boolean packageInstalled = AdIntentUtil.isPackageInstalled(context, pkg);
        if (packageInstalled) {
            if (appInfo != null) {
                AdIntentUtil.launchInstalledApp(context, appInfo.getPackageName(), adModel, params.sourceAppend,
                        String.valueOf(params.channelType), String.valueOf(params.sceneCode));
                ReportUtils.reportAdShow(adModel, StringDecrypter.decryptString(new byte[]{}, 230),
                        String.valueOf(params.sceneCode));
                resultType = 1;
            }
            // Returns here even if appInfo is null, giving params.defaultResult instead of
            // launching.
            return resultType;
        }
        boolean isCpd = (templateType == 5 || templateType == 6);
        if (listener != null && listener.shouldIntercept(adModel)) {
            return 0;
        }
        // isCpd is false whenever the template type is 2, so template 2 reaches handleAdClick and
        // returns 2. Every other template uses openByType with params.fallbackType and returns 0.
        if (templateType == 2) {
            if (adModel.getVideoInfo() != null &&
                    adModel.getVideoInfo().getStatus() == 1 && isCpd) {
                AdIntentUtil.openByType(context, adModel, false, params.backUrlInfo,
                        params.sourceAppend, params.fallbackType, params.sceneCode, params.channelType);
            } else {
                AdIntentUtil.handleAdClick(context, adModel, params);
                return 2;
            }
        } else {
            AdIntentUtil.openByType(context, adModel, false, params.backUrlInfo,
                    params.sourceAppend, params.fallbackType, params.sceneCode, params.channelType);
        }
        resultType = 0;
        return resultType;
    }

    /**
     * Reads getInteractInfo(), not the getAppInfo() value that its callers check. An interact info
     * of type 1 starts an activity with the name as data and tracking extras, reports 0 and
     * returns 1. A start failure reports 1 and returns the caller's resultType unchanged.
     */
    private static int openDeepLinkIntent(Context context, AdModel adModel, int fromType, int clickArea,
                                           String traceId, String requestTag, int resultType, int channelType) {
        AdNamedItem interactInfo = adModel.getInteractInfo();
        String reason = "";
        if (interactInfo != null && 1 == interactInfo.getType()) {
            try {
                Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, 180));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(interactInfo.getName()));
                AdIntentUtil.putTrackingExtra(intent, adModel);
                context.startActivity(intent);
                AdReportUtils.reportAdEvent(adModel, 0, traceId, fromType, clickArea, requestTag);
                resultType = 1;
            } catch (Exception e) {
                reason = StringDecoder.decodeString(new byte[]{}, 140);
                AdReportUtils.reportAdEvent(adModel, 1, traceId, fromType, clickArea, requestTag);
            }
        } else {
            // A non-type-1 or missing interact info skips the start but still records a reason, so
            // the install report below fires.
            reason = StringDecrypter.decryptString(new byte[]{}, 16);
        }
        // Any non-empty reason, from either a start failure or a missing interact info, sends
        // reportAdInstall with channelType turned into a string. Callers in this class pass
        // params.sceneCode as that argument.
        if (!TextUtils.isEmpty(reason)) {
            ReportUtils.reportAdInstall(adModel, reason, String.valueOf(channelType));
        }
        return resultType;
    }

    /**
     * For method 1 it launches an installed app (1), runs a click task for a cached ad (5), or
     * returns -1. Any other method resets the state, runs handleTrackedClick and discards its
     * code, so the method returns -1 even when that call opened something.
     */
    public static int handleClickByType(Context context, AdModel adModel, int method, AdRequestParams params) {
        if (adModel != null && adModel.getVideoInfo() != null) {
            AdAppInfo appInfo = adModel.getVideoInfo();
            String pkg = appInfo.getPackageName();
            if (method == 1) {
                boolean packageInstalled = AdIntentUtil.isPackageInstalled(context, pkg);
                if (!packageInstalled) {
                    boolean hasCachedAd = AdCacheManager.getInstance().hasCachedAd(pkg);
                    if (hasCachedAd) {
                        runClickTask(context, adModel, appInfo, params.adTypeCode);
                        return 5;
                    }
                    return -1;
                }
                AdIntentUtil.launchInstalledApp(context, pkg, adModel, params.sourceAppend,
                        String.valueOf(params.channelType), String.valueOf(params.sceneCode));
                return 1;
            }
            params.setState(-1);// 这里默认值设为-1
            handleTrackedClick(context, adModel, params);
        }
        return -1;
    }

    /**
     * True on any device where SystemUtils.isVivoPhone() is false, or when the strategy asks for
     * third-party download. On a matching device a null model gives false.
     */
    public static boolean shouldSkipAd(AdModel adModel) {
        return !SystemUtils.isVivoPhone()
                || (adModel != null && adModel.getStrategy() != null && adModel.getStrategy().isThirdPartyDownload());
    }

    /**
     * Starts an activity for the parsed URI with a new-task flag. A failure to start returns -1
     * with no report. A failing report after a successful start is swallowed, so the result is
     * then always 4.
     */
    private static int openUriAndReport(Context context, AdModel adModel, String schemaData) {
        try {
            Uri uri = Uri.parse(schemaData);
            Intent intent = new Intent(StringDecrypter.decryptString(new byte[]{}, 141), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            return -1;
        }

        try {
            AdReportUtils.reportAdDetail(adModel, 0, "");
        } catch (Exception ignored) {
        }
        return 4;
    }

    /**
     * Convenience form that always posts a non-pending task.
     */
    public static void runClickTask(Context context, AdModel model, AdAppInfo appInfo, int renderType) {
        runClickTaskAsync(context, model, appInfo, false, renderType);
    }

    /**
     * Wraps the arguments in a ClickTask and posts it through ThreadUtils2.runOnMainThread, so the
     * work runs later on the main thread rather than inside this call.
     */
    public static void runClickTaskAsync(final Context context, final AdModel adModel, 
                                         final AdAppInfo appInfo, final boolean pendingTask, final int requestType) {
        ThreadUtils2.runOnMainThread(new ClickTask(pendingTask, context, appInfo, adModel, requestType));
    }

    /**
     * Every condition must hold: the device check, a strategy with direct-download flag 1, a
     * non-empty package name that is not installed, and a mode test. The mode test parses as (mode
     * == 1) == directDownload. So mode 2 always passes, mode 1 needs directDownload true, and any
     * other mode needs it false. For example, mode 0 with directDownload false gives false ==
     * false, which allows the download.
     */
    public static boolean isDirectDownloadAllowed(Context context, AdModel model, boolean directDownload) {
        return SystemUtils.isVivoPhone() && model != null
                && model.getStrategy() != null && model.getStrategy().getDirectDownloadFlag() == 1
                && model.getVideoInfo() != null
                && !TextUtils.isEmpty(model.getVideoInfo().getPackageName())
                && !AdIntentUtil.isPackageInstalled(context, model.getVideoInfo().getPackageName())
                && (model.getStrategy().getDirectDownloadMode() == 2
                || model.getStrategy().getDirectDownloadMode() == 1 == directDownload);
    }

    /**
     * Converts params.clickType into the type argument that openByType receives on the
     * non-listener paths: 1 gives 1, 3 gives 2 and 4 gives 3. Any other value, such as 2, gives
     * -1.
     */
    private static int mapResultCode(int clickType) {
        if (clickType == 1) {
            return 1;
        } else if (clickType == 3) {
            return 2;
        } else if (clickType == 4) {
            return 3;
        }
        return -1;
    }

    /**
     * Lets a caller take over a click. onAdClick replaces openByType in handleInstallWithListener.
     * shouldIntercept is asked in handleAppClickWithListener after the installed-app check, and
     * returning true ends the click with 0 before anything is opened.
     */
    public interface ClickListener {
        void onAdClick(AdModel adModel);

        boolean shouldIntercept(AdModel adModel);
    }
}
