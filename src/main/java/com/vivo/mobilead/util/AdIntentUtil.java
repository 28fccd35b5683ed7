/*
 * Launches the targets of ad clicks on Android and reports each outcome through AdReportUtils or
 * ReportUtils. The targets are installed apps, the SDK's in-app web page, external handlers for
 * plain URLs, and intent-scheme deep links. A click enters at handleAdClick, which prefers the
 * privacy-info URL in openFormattedUrl and otherwise uses handleAdClickFallback. Failures on
 * either path drop to openByType, which chooses openWebViewPage or openUrlOrFallback from
 * adModel.getDuration(). Deep links go through resolveAndOpen or openIntentUrl: both fill back-URL
 * placeholders, parse the URL as an intent, limit it to browsable handlers, resolve it, start it
 * with startActivityIfNeeded and record a failure code on each miss. The class keeps no mutable
 * state of its own.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.callback.JumpCallback;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdNamedItem;
import com.vivo.mobilead.appstate.ActivityTracker;
import com.vivo.mobilead.http.NetUtils;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.deeplink.DeepLinkTracker;
import com.vivo.mobilead.web.VivoADSDKWebView;
import com.vivo.mobilead.web.WebSchemeConfig;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

/**
 * Every member is static, so callers pass the Context and ad model on each call and nothing
 * carries over between calls.
 */
public class AdIntentUtil {

    /**
     * Built once at class load by taking one constant string and replacing every occurrence of a
     * second constant with a third; openWebViewPage checks the brand name for this substring to
     * decide whether to add an extra boolean flag.
     */
    public static final String SPECIAL_URL_MARKER = StringDecrypter.decrypt(new byte[]{}, 59)
            .replace(StringDecrypter.decrypt(new byte[]{}, 34), StringDecrypter.decrypt(new byte[]{}, 163));

    /**
     * Returns true only when PackageManager returns package info for the name; a null context or
     * empty name gives false without a lookup, and NameNotFoundException is logged and counted as
     * not installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean installed;
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError(StringDecrypter.decrypt(new byte[]{}, 8), StringDecoder.decrypt(new byte[]{}, 46) + packageName + StringDecrypter.decrypt(new byte[]{}, 152));
        }
        installed = packageInfo != null;
        return installed;
    }

    /**
     * Returns the package's versionCode, or -1 when the package is not found; only
     * NameNotFoundException is caught, so the context must be non-null.
     */
    public static int getVersionCode(Context context, String packageName) {
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * 将上报事件内容转换为json格式
     */
    private static String wrapJson(String content) {
        // The parsed content is nested as one object under a single key of a new outer object; if
        // parsing throws, the error is logged and the empty outer object's text "{}" is returned
        // instead.
        JSONObject json = new JSONObject();
        try {
            JSONObject object = new JSONObject(content);
            json.put(StringDecoder.decrypt(new byte[]{}, 239), object);
        } catch (Exception exception) {
            LogUtil.logErrorWithThrowable(StringDecoder.decrypt(new byte[]{}, 153), StringDecoder.decrypt(new byte[]{}, 149), exception);
        }
        String wraped = json.toString();
        LogUtil.logInfo(StringDecrypter.decrypt(new byte[]{}, 241), StringDecrypter.decrypt(new byte[]{}, 115) + wraped);
        return wraped;
    }

    /**
     * Starts the URL with a fixed action aimed at one package and retries with a second package
     * only on ActivityNotFoundException; any other exception, and a second failure, propagate to
     * the caller, and openUrlOrFallback relies on that to try a generic intent.
     */
    private static void openUriInApp(Context context, String url) throws Exception {
        Intent intent = new Intent(StringDecrypter.decrypt(new byte[]{}, 188));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            intent.setData(Uri.parse(url));
            intent.setPackage(StringDecrypter.decrypt(new byte[]{}, 5));
            context.startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            intent.setPackage(StringDecrypter.decrypt(new byte[]{}, 221));
            context.startActivity(intent);
        }
    }

    /**
     * Adds CATEGORY_BROWSABLE and clears any explicit component and selector taken from a parsed
     * intent URI, so the intent can only resolve to activities that accept browsable launches and
     * cannot name a class directly.
     */
    private static void restrictToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
    }

    /**
     * Maps the URL's scheme through WebSchemeConfig.schemePackages and returns the mapped package,
     * or null when the scheme is not listed or parsing throws; callers pin the intent to a package
     * only when this is non-empty.
     */
    private static String getSchemeTarget(String url) {
        String targetPkg = null;
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            HashMap<String, String> schemePackages = WebSchemeConfig.schemePackages;
            if (schemePackages.containsKey(scheme)) {
                targetPkg = schemePackages.get(scheme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetPkg;
    }

    /**
     * Builds a URI from a fixed scheme and authority with the brand name and one fixed query
     * parameter, adds the privacy URL from the video info when present, and sends it to a fixed
     * package. The outcome is reported as event code 4 with result 1 on success or 2 on any
     * exception.
     */
    public static void openAdSchemeUri(Context context, AdModel adModel, String dsrc) {
        try {
            Intent privacyIntent = new Intent();
            String brandName = adModel.getBrandName();
            Uri.Builder builder = new Uri.Builder().scheme(StringDecrypter.decrypt(new byte[]{}, 199)).authority(StringDecoder.decrypt(new byte[]{}, 105)).appendQueryParameter(StringDecoder.decrypt(new byte[]{}, 175), brandName).appendQueryParameter(StringDecrypter.decrypt(new byte[]{}, 56), StringDecrypter.decrypt(new byte[]{}, 62));
            // Stays empty when the model has no video info, and then the privacy query parameter
            // is left out.
            String privacyUrl = "";
            if (adModel != null && adModel.getVideoInfo() != null) {
                privacyUrl = adModel.getVideoInfo().getPrivacyUrl();
            }
            if (!TextUtils.isEmpty(privacyUrl)) {
                builder.appendQueryParameter(StringDecrypter.decrypt(new byte[]{}, 186), privacyUrl);
            }
            Uri uri = builder.build();
            privacyIntent.setPackage(StringDecoder.decrypt(new byte[]{}, 193));
            privacyIntent.setData(uri);
            context.startActivity(privacyIntent);

            AdReportUtils.reportAdEventCode(adModel, 4, 1, "", dsrc);
        } catch (Exception e) {
            AdReportUtils.reportAdEventCode(adModel, 4, 2, "", dsrc);
        }
    }

    /**
     * Treats the privacy info's name as a URL template and fills one placeholder from
     * adRequestParams.enabled. Type 1 uses one pair of constant strings; any other type uses "1"
     * or "0", so with type 2 and enabled true the pattern becomes "1". Because replaceAll is used,
     * the pattern is read as a regular expression. Nothing happens when the model or its privacy
     * info is null.
     */
    private static void openFormattedUrl(Context context, final AdModel adModel, final AdRequestParams adRequestParams) {
        if (adModel != null && adModel.getPrivacyInfo() != null) {
            String regulation = adModel.getPrivacyInfo().getName();
            if ((adModel.getPrivacyInfo() == null ? 0 : adModel.getPrivacyInfo().getType()) != 1) {
                String originalStr = adRequestParams.enabled ? String.valueOf(1) : String.valueOf(0);
                regulation = regulation.replaceAll(StringDecrypter.decrypt(new byte[]{}, 12), originalStr);
            } else {
                String originalStr = adRequestParams.enabled ? StringDecrypter.decrypt(new byte[]{}, 101) : StringDecoder.decrypt(new byte[]{}, 142);
                regulation = regulation.replaceAll(StringDecoder.decrypt(new byte[]{}, 151), originalStr);
            }
            // Ends with System.currentTimeMillis(), so each launch builds a different URI.
            String regulationUrl = regulation + StringDecoder.decrypt(new byte[]{}, 94) + StringDecrypter.decrypt(new byte[]{}, 55) + StringDecrypter.decrypt(new byte[]{}, 18) + System.currentTimeMillis();
            try {
                Intent permissionIntent = new Intent();
                Uri uri = Uri.parse(regulationUrl);
                permissionIntent.setData(uri);
                permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                permissionIntent.setPackage(StringDecrypter.decrypt(new byte[]{}, 53));
                context.startActivity(permissionIntent);

                // Success is reported as event code 2 with result 1, tagged with
                // adRequestParams.sourceAppend.
                AdReportUtils.reportAdEventCode(adModel, 2, 1, "", adRequestParams.sourceAppend);
            } catch (Exception e) {
                LogUtil.logErrorWithThrowable(StringDecoder.decrypt(new byte[]{}, 32), StringDecrypter.decrypt(new byte[]{}, 128), e);

                // The failure is reported with its message cut to at most 127 characters. The
                // click then falls back to handleAdClickFallback, so a broken privacy link still
                // reaches the normal click path. That path never calls back into this method, so
                // there is no loop.
                AdReportUtils.reportAdEventCode(adModel, 2, 2, truncateText(e.getMessage()), adRequestParams.sourceAppend);
                handleAdClickFallback(context, adModel, adRequestParams, adModel.getVideoInfo());
            }
        }
    }

    /**
     * Tries openUriInApp first; if it throws, starts a generic intent with a fixed action and the
     * URL. A click report is sent only when that second attempt also fails, with a tag that tells
     * ActivityNotFoundException apart from other exceptions.
     */
    public static void openUrlOrFallback(Context context, String targetUrl, AdModel adModel, int source) {
        // Stays empty on success, and the report below is skipped in that case.
        String dataFrom = "";
        LogUtil.logInfo(StringDecrypter.decrypt(new byte[]{}, 230), StringDecrypter.decrypt(new byte[]{}, 200));
        try {
            openUriInApp(context, targetUrl);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(StringDecrypter.decrypt(new byte[]{}, 196));
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setData(Uri.parse(targetUrl));
                context.startActivity(intent);
            } catch (ActivityNotFoundException notFoundException) {
                LogUtil.logError(StringDecoder.decrypt(new byte[]{}, 172), StringDecrypter.decrypt(new byte[]{}, 242));
                dataFrom = StringDecoder.decrypt(new byte[]{}, 121);
            } catch (Exception exception) {
                LogUtil.logError(StringDecoder.decrypt(new byte[]{}, 70), StringDecrypter.decrypt(new byte[]{}, 188) + exception);
                dataFrom = StringDecoder.decrypt(new byte[]{}, 37);
            }
            if (!TextUtils.isEmpty(dataFrom)) {
                ReportUtils.reportAdClick(adModel, dataFrom, String.valueOf(source));
            }
        }
    }

    /**
     * Passes a null default to resolveAndOpen, so the URL must come from the model's app info
     * name, and the model must be non-null.
     */
    public static JumpResult openWithDefaultUrl(Context context, AdModel adModel, BackUrlInfo backUrlInfo, int source) {
        return resolveAndOpen(context, null, adModel, backUrlInfo, source);
    }

    /**
     * Example: what 6 (binary 110) with bit 2 gives (6 >> 1) & 1 = 1, so true; with bit 1 it gives
     * 6 & 1 = 0, so false.
     */
    public static boolean isBitSet(int what, int bit) {
        return (getBit(what, bit) != 0 ? true : false);
    }

    // bit is 1-based
    public static int getBit(int what, int bit) {
        // Subtraction binds tighter than the shift, so this is what >> (bit - 1), and bit 1
        // selects the lowest bit.
        return (what >> bit - 1) & 1;
    }

    /**
     * Same as the full overload, with clickArea fixed at 1.
     */
    public static void openWebViewPage(Context context, AdModel adModel, boolean primaryFlag, boolean secondaryFlag, BackUrlInfo backUrlInfo, String url, int channel, int jumpType, int templateID, boolean useNewTemplate, String miniProgramId, int appFrom, boolean deepClick) {
        openWebViewPage(context, adModel, primaryFlag, secondaryFlag, backUrlInfo, url, channel, jumpType, templateID, useNewTemplate, miniProgramId, appFrom, deepClick, 1);
    }

    /**
     * Packs the model, both flags, the back-URL info, template data, URL, mini-program id,
     * appFrom, the deep-click flag and the click area into extras for VivoADSDKWebView and starts
     * it. A brand name containing SPECIAL_URL_MARKER adds one more boolean extra. The channel is
     * passed as a string only when getAdChannel() is 9. Any failure is logged and reported as a
     * deeplink event tagged with jumpType.
     */
    public static void openWebViewPage(Context context, AdModel adModel, boolean primaryFlag, boolean secondaryFlag, BackUrlInfo backUrlInfo, String url, int channel, int jumpType, int templateID, boolean useNewTemplate, String miniProgramId, int appFrom, boolean deepClick, int clickArea) {
        LogUtil.logInfo(StringDecrypter.decrypt(new byte[]{}, 112), StringDecoder.decrypt(new byte[]{}, 109));
        try {
            Intent intent = new Intent(context, VivoADSDKWebView.class);
            intent.putExtra(StringDecoder.decrypt(new byte[]{}, 206), adModel);
            boolean isSpecialUrl = adModel != null && adModel.getBrandName() != null && adModel.getBrandName().contains(SPECIAL_URL_MARKER);
            if (isSpecialUrl) {
                intent.putExtra(StringDecoder.decrypt(new byte[]{}, 198), true);
            }
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(StringDecoder.decrypt(new byte[]{}, 162), jumpType);
            intent.putExtra(StringDecoder.decrypt(new byte[]{}, 185), primaryFlag);
            intent.putExtra(StringDecrypter.decrypt(new byte[]{}, 184), secondaryFlag);
            intent.putExtra(StringDecrypter.decrypt(new byte[]{}, 103), backUrlInfo);
            intent.putExtra(StringDecoder.decrypt(new byte[]{}, 208), templateID);
            intent.putExtra(StringDecrypter.decrypt(new byte[]{}, 26), url);
            intent.putExtra(StringDecoder.decrypt(new byte[]{}, 80), useNewTemplate);
            intent.putExtra(StringDecoder.decrypt(new byte[]{}, 195), miniProgramId);
            intent.putExtra(StringDecoder.decrypt(new byte[]{}, 142), appFrom);
            intent.putExtra(StringDecrypter.decrypt(new byte[]{90, 81, 120, 105, 67, 86, 89, 53, 83, 84, 48, 61, 10}, 9), deepClick);
            intent.putExtra(StringDecrypter.decrypt(new byte[]{}, 197), clickArea);
            LogUtil.logError(StringDecrypter.decrypt(new byte[]{}, 102), StringDecoder.decrypt(new byte[]{}, 4) + channel);
            if (adModel != null && adModel.getAdChannel() == 9) {
                intent.putExtra(StringDecoder.decrypt(new byte[]{}, 163), String.valueOf(channel));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(StringDecoder.decrypt(new byte[]{}, 10), StringDecoder.decrypt(new byte[]{}, 238), e);
            ReportUtils.reportAdDeeplink(adModel, StringDecoder.decrypt(new byte[]{}, 188), String.valueOf(jumpType));
        }
    }

    /**
     * Returns true only when the view is non-null and shown and the screen is on. If PowerManager
     * is unavailable the screen check is skipped. A screen that is off, a hidden view or any
     * exception gives false.
     */
    public static boolean isScreenVisible(Context context, View view) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(StringDecrypter.decrypt(new byte[]{}, 52));
            if (pm != null) {
                LogUtil.logInfo(StringDecoder.decrypt(new byte[]{}, 187), StringDecoder.decrypt(new byte[]{}, 234) + pm.isScreenOn());

                if (!pm.isScreenOn()) {
                    return false;
                }
            }
            if (view != null && view.isShown()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Starts the package's launch intent and reports the interaction with one of three result
     * tags: started, start threw, or no launch intent found. The last two also set dataFrom and
     * send ReportUtils.reportAdEvent.
     */
    public static void launchInstalledApp(Context context, String targetPkg, AdModel adModel, String symbolClickArea, String interactiveMode, String appFrom) {
        String dataFrom = "";
        PackageManager pm = context.getPackageManager();
        Intent startIntent = pm.getLaunchIntentForPackage(targetPkg);
        if (startIntent != null) {
            try {
                context.startActivity(startIntent);
                AdReportUtils.reportAdInteraction(adModel, symbolClickArea, interactiveMode, StringDecoder.decrypt(new byte[]{}, 3), appFrom);
            } catch (Exception exception) {
                // Concatenating with "" turns a null message into the text "null", so the log call
                // always gets a string.
                String exceptionMessage = "" + exception.getMessage();
                LogUtil.logError(StringDecrypter.decrypt(new byte[]{}, 44), exceptionMessage);
                AdReportUtils.reportAdInteraction(adModel, symbolClickArea, interactiveMode, StringDecrypter.decrypt(new byte[]{}, 206), appFrom);
                dataFrom = StringDecrypter.decrypt(new byte[]{}, 67);
            }
        } else {
            AdReportUtils.reportAdInteraction(adModel, symbolClickArea, interactiveMode, StringDecoder.decrypt(new byte[]{}, 85), appFrom);
            String errorUrl = StringDecoder.decrypt(new byte[]{}, 14) + targetPkg;
            LogUtil.logError(StringDecoder.decrypt(new byte[]{}, 255), errorUrl);
            dataFrom = StringDecrypter.decrypt(new byte[]{}, 135);
        }
        if (!TextUtils.isEmpty(dataFrom)) {
            ReportUtils.reportAdEvent(adModel, dataFrom, String.valueOf(appFrom));
        }
    }

    /**
     * Uses the SDK-wide context from AdSdkManager rather than a caller's. It does nothing when
     * that context is null, the name is empty or there is no launch intent, and exceptions are
     * dropped silently. No NEW_TASK flag is added here.
     */
    public static void launchPackage(String pkgName) {
        if (AdSdkManager.getInstance().getContext() != null && !TextUtils.isEmpty(pkgName)) {
            try {
                Context context = AdSdkManager.getInstance().getContext();
                Intent startIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                if (startIntent != null) {
                    context.startActivity(startIntent);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Entry point for a click. It needs the model and its video info, else nothing happens. A
     * non-empty privacy-info name sends the click to openFormattedUrl and nothing else; otherwise
     * handleAdClickFallback runs with the same video info.
     */
    public static void handleAdClick(Context context, AdModel adModel, AdRequestParams adRequestParams) {
        if (adModel != null && adModel.getVideoInfo() != null) {
            AdAppInfo adAppInfo = adModel.getVideoInfo();
            if (adModel.getPrivacyInfo() != null && !TextUtils.isEmpty(adModel.getPrivacyInfo().getName())) {
                openFormattedUrl(context, adModel, adRequestParams);
                return;
            }
            handleAdClickFallback(context, adModel, adRequestParams, adAppInfo);
        }
    }

    /**
     * Proceeds only when one fixed package is installed; if it is not, it falls to openByType. It
     * then builds a URI carrying getPackageName2(), sends it to a fixed package, and attaches a
     * HashMap extra of ad fields. The intent is resolved before it is started. On success it
     * registers the ActivityTracker receiver, caches the page, reports event code 1 with result 1,
     * and records the request id with DeepLinkTracker.
     */
    private static void handleAdClickFallback(Context context, AdModel adModel, AdRequestParams adRequestParams, AdAppInfo adAppInfo) {
        if (adAppInfo != null && adModel != null) {
            if (!isPackageInstalled(context, StringDecoder.decrypt(new byte[]{}, 250))) {
                // Argument order maps sourceAppend to openByType's url, -1 to channel, sceneCode
                // to jumpType and 1 to templateID; the calls at the two other fallbacks use the
                // same mapping.
                openByType(context, adModel, false, null, adRequestParams.sourceAppend, -1, adRequestParams.sceneCode, 1);
                return;
            }
            String pkgName = adAppInfo.getPackageName2();
            String fromValue = "";
            try {
                Intent intent = new Intent();
                Uri.Builder builder = new Uri.Builder().scheme(StringDecoder.decrypt(new byte[]{}, 1)).authority(StringDecrypter.decrypt(new byte[]{}, 236)).appendQueryParameter(StringDecrypter.decrypt(new byte[]{}, 242), pkgName);
                Uri uri = builder.build();
                intent.setPackage(StringDecrypter.decrypt(new byte[]{}, 198));
                intent.setData(uri);
                HashMap<String, String> map = new HashMap<>();
                map.put(StringDecrypter.decrypt(new byte[]{}, 26), String.valueOf(adAppInfo.getId()));
                map.put(StringDecoder.decrypt(new byte[]{}, 3), Boolean.toString(true));
                map.put(StringDecrypter.decrypt(new byte[]{}, 46), StringDecoder.decrypt(new byte[]{}, 229));
                map.put(StringDecrypter.decrypt(new byte[]{}, 202), String.valueOf(6151));
                map.put(StringDecoder.decrypt(new byte[]{}, 176), adRequestParams.mediaId);
                if (!TextUtils.isEmpty(adAppInfo.getExtraParam())) {
                    map.put(StringDecoder.decrypt(new byte[]{}, 106), adAppInfo.getExtraParam());
                }
                String appData = adAppInfo.getAppData();
                // The app data goes through wrapJson, so unparseable data still yields valid JSON
                // text ("{}") rather than an exception here.
                map.put(StringDecrypter.decrypt(new byte[]{}, 35), wrapJson(appData));
                map.put(StringDecrypter.decrypt(new byte[]{}, 209), adAppInfo.getPrivacyUrl());
                // One timestamp is read once and used for both entries, so the two values are
                // identical.
                final long dsp = System.currentTimeMillis();
                map.put(StringDecoder.decrypt(new byte[]{}, 178), String.valueOf(dsp));
                map.put(StringDecrypter.decrypt(new byte[]{}, 124), String.valueOf(dsp));
                String srcReqId = adModel.getRequestId();
                if (!TextUtils.isEmpty(srcReqId)) {
                    map.put(StringDecoder.decrypt(new byte[]{}, 178), srcReqId);
                }
                // HashMap is Serializable, so the whole map travels as a single extra.
                intent.putExtra(StringDecrypter.decrypt(new byte[]{}, 172), map);
                // Resolving first sends a missing handler to the fallback branch instead of
                // letting startActivity throw ActivityNotFoundException.
                ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
                if (resolveInfo != null) {
                    context.startActivity(intent);
                    ActivityTracker.getInstance().registerReceiver();
                    // Runs after startActivity and only on success, so ActivityTracker only tracks
                    // packages that were actually launched.
                    ActivityTracker.getInstance().cachePage(pkgName);
                    AdReportUtils.reportAdEventCode(adModel, 1, 1, "", adRequestParams.sourceAppend);
                    if (!TextUtils.isEmpty(srcReqId)) {
                        DeepLinkTracker.getInstance().record(srcReqId);
                    }
                } else {
                    fromValue = StringDecoder.decrypt(new byte[]{}, 104);
                    openByType(context, adModel, false, null, adRequestParams.sourceAppend, -1, adRequestParams.sceneCode, 1);
                }
            } catch (Exception e) {
                LogUtil.logErrorWithThrowable(StringDecoder.decrypt(new byte[]{}, 226), StringDecoder.decrypt(new byte[]{}, 75), e);
                fromValue = StringDecrypter.decrypt(new byte[]{}, 248);
                openByType(context, adModel, false, null, adRequestParams.sourceAppend, -1, adRequestParams.sceneCode, 1);
            }
            // fromValue is set only on the two failure paths, so a successful launch sends no show
            // report.
            if (!TextUtils.isEmpty(fromValue)) {
                ReportUtils.reportAdShow(adModel, fromValue, String.valueOf(adRequestParams.sceneCode));
            }
        }
    }


    /**
     * Prefixes the scheme with a constant, builds an intent with a fixed action and starts it. The
     * flag 268435456 equals Intent.FLAG_ACTIVITY_NEW_TASK. Returns true once started; on any
     * exception it reports event code 1 with result 2 and a truncated message, then returns false.
     */
    public static boolean openSchemeUri(Context context, AdModel model, String scheme, String source) {
        try {
            String url = StringDecoder.decrypt(new byte[]{}, 229) + scheme;
            String action = StringDecrypter.decrypt(new byte[]{}, 213);
            Uri data = Uri.parse(url);
            Intent intent = new Intent(action, data);
            intent.setFlags(268435456);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AdReportUtils.reportAdEventCode(model, 1, 2, truncateText(e.getMessage()), source);
        }
        return false;
    }

    /**
     * Dispatches on adModel.getDuration(). A value of 1 opens the web page with the second flag
     * false, the old template, an empty mini-program id, appFrom -1 and deepClick false. A value
     * of 2 opens the brand name as a URL, with jumpType as the report source. Any other value is
     * reported as a deeplink event. The model must be non-null, since it is read before the
     * switch.
     */
    public static void openByType(Context context, AdModel adModel, boolean primaryFlag, BackUrlInfo backUrlInfo, String url, int channel, int jumpType, int templateID) {
        LogUtil.logInfo(StringDecrypter.decrypt(new byte[]{}, 245), StringDecoder.decrypt(new byte[]{}, 25) + adModel.getDuration());
        switch (adModel.getDuration()) {
            case 1:
                openWebViewPage(context, adModel, primaryFlag, false, backUrlInfo, url, channel, jumpType, templateID, false, "", -1, false);
                break;
            case 2:
                openUrlOrFallback(context, adModel.getBrandName(), adModel, jumpType);
                break;
            default:
                ReportUtils.reportAdDeeplink(adModel, StringDecoder.decrypt(new byte[]{}, 43), String.valueOf(jumpType));
        }
    }

    /**
     * 跳转三方应用
     *
     * @param context        上下文
     * @param adModel        广告数据模型
     * @param openAppCallback 处理跳转的回调
     */
    public static void openIntentUrl(Context context, AdModel adModel, BackUrlInfo backUrlInfo, JumpCallback openAppCallback, int source) {
        // Follows the same steps as resolveAndOpen but reports through the callback instead of
        // returning a result. The failure codes are: 1 bad URI; 2 scheme and host present and the
        // app installed; 3 scheme and host present but not installed; 6 scheme or host missing; 5
        // startActivityIfNeeded returned false; 4 the start threw. Each failure also sets dataFrom
        // for reportAdDownload.
        String dataFrom = "";
        // getAppInfo() must be non-null here, and only URISyntaxException is caught during
        // parsing.
        String adUrl = replaceBackUrlPlaceholders(adModel.getAppInfo().getName(), backUrlInfo);
        Intent targetIntent = null;
        try {
            targetIntent = Intent.parseUri(adUrl, Intent.URI_INTENT_SCHEME);
            restrictToBrowsable(targetIntent);
        } catch (URISyntaxException exception) {
            LogUtil.logErrorWithThrowable(StringDecrypter.decrypt(new byte[]{}, 246), StringDecoder.decrypt(new byte[]{}, 80), exception);
            openAppCallback.onJumpFailed(1, StringDecoder.decrypt(new byte[]{}, 11));
            dataFrom = StringDecrypter.decrypt(new byte[]{}, 253);
        }
        if (targetIntent != null) {
            PackageManager pm = context.getPackageManager();
            ResolveInfo info = pm.resolveActivity(targetIntent, 0);
            if (info == null) {
                String packageName = "";
                String scheme = "";
                Uri uri = targetIntent.getData();
                if (uri != null) {
                    scheme = uri.getScheme();
                    packageName = uri.getHost();
                }
                if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(packageName)) {
                    // The installed check uses AdInfoUtils.getWebTitle(adModel), not the URI host
                    // read above.
                    boolean isInstalled = isPackageInstalled(context, AdInfoUtils.getWebTitle(adModel));
                    if (isInstalled) {
                        openAppCallback.onJumpFailed(2, StringDecrypter.decrypt(new byte[]{}, 101));
                        dataFrom = StringDecoder.decrypt(new byte[]{}, 52);
                    } else {
                        openAppCallback.onJumpFailed(3, StringDecoder.decrypt(new byte[]{}, 235));
                        dataFrom = StringDecoder.decrypt(new byte[]{}, 27);
                    }
                } else {
                    openAppCallback.onJumpFailed(6, StringDecrypter.decrypt(new byte[]{}, 56));
                    dataFrom = StringDecoder.decrypt(new byte[]{}, 42);
                }
                LogUtil.logInfo(StringDecrypter.decrypt(new byte[]{}, 157), StringDecrypter.decrypt(new byte[]{}, 119));
            } else {
                String targetPkg = getSchemeTarget(adUrl);
                if (targetIntent != null && !TextUtils.isEmpty(targetPkg)) {
                    targetIntent.setPackage(targetPkg);
                }
                putTrackingExtra(targetIntent, adModel);
                // setFlags replaces every flag parsed from the URI, leaving only
                // FLAG_ACTIVITY_NEW_TASK; categories added by restrictToBrowsable are kept.
                targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogUtil.logInfo(StringDecrypter.decrypt(new byte[]{}, 191), StringDecoder.decrypt(new byte[]{}, 254));
                try {
                    // The cast needs an Activity context; a ClassCastException from any other
                    // context is caught below and becomes code 4. startActivityIfNeeded returns
                    // false when the caller is already the best match and nothing new starts.
                    boolean ret = ((Activity) context).startActivityIfNeeded(targetIntent, -1);
                    if (ret) {
                        openAppCallback.onJumpSuccess();
                    } else {
                        openAppCallback.onJumpFailed(5, StringDecoder.decrypt(new byte[]{}, 21));
                        dataFrom = StringDecrypter.decrypt(new byte[]{}, 206);
                        LogUtil.logError(StringDecoder.decrypt(new byte[]{}, 109), StringDecoder.decrypt(new byte[]{}, 255));
                    }
                } catch (Exception e) {
                    openAppCallback.onJumpFailed(4, StringDecrypter.decrypt(new byte[]{}, 211));
                    dataFrom = StringDecoder.decrypt(new byte[]{}, 17);
                    LogUtil.logErrorWithThrowable(StringDecoder.decrypt(new byte[]{}, 169), StringDecrypter.decrypt(new byte[]{}, 105), e);
                }
            }
        }
        if (!TextUtils.isEmpty(dataFrom)) {
            ReportUtils.reportAdDownload(adModel, dataFrom, String.valueOf(source));
        }
    }

    /**
     * Example: a 200-character message becomes its first 127 characters, a 128-character one is
     * left unchanged, and null or empty input is returned as is.
     */
    private static String truncateText(String text) {
        if (!TextUtils.isEmpty(text) && text.length() > 128) {
            text = text.substring(0, 127);
        }
        return text;
    }

    /**
     * 跳转到第三方指定承接页
     *
     * @param context        上下文
     * @param adModel        广告数据模型
     * @return 跳转结果
     */
    public static JumpResult openAdPage(Context context, AdModel adModel, BackUrlInfo backUrlInfo, int source) {
        // Fails with code 6 when the model or its brand name is missing. Otherwise it URL-encodes
        // the brand name with a constant charset, prefixes a constant, and passes the result as
        // the default URL to resolveAndOpen, where a non-empty app info name still takes priority.
        // An exception is logged and the result built so far is returned.
        JumpResult result = new JumpResult();
        try {
            if (adModel == null || TextUtils.isEmpty(adModel.getBrandName())) {
                result.success = false;
                result.code = 6;
                result.message = StringDecrypter.decrypt(new byte[]{}, 188);
                return result;
            }
            String encodeUrl = URLEncoder.encode(adModel.getBrandName(),
                    StringDecrypter.decrypt(new byte[]{}, 193));
            String uri = StringDecoder.decrypt(new byte[]{}, 248) + encodeUrl;
            result = resolveAndOpen(context, uri, adModel, backUrlInfo, source);
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(StringDecrypter.decrypt(new byte[]{}, 22), StringDecoder.decrypt(new byte[]{}, 156), e);
        }
        return result;
    }

    /**
     * Uses the app info name when it is non-empty, else defaultUrl, then fills back-URL
     * placeholders before parsing. Only the failure paths write to jumpResult, so a successful
     * start returns it exactly as constructed. Every failure that sets dataFrom also sends
     * reportAdDownload with the source as text. The model must be non-null.
     */
    public static JumpResult resolveAndOpen(Context context, String defaultUrl, AdModel model, BackUrlInfo backUrlInfo, int source) {
        String targetUrl = defaultUrl;
        AdNamedItem info = model.getAppInfo();
        if (info != null && !TextUtils.isEmpty(info.getName())) {
            targetUrl = info.getName();
        }
        targetUrl = replaceBackUrlPlaceholders(targetUrl, backUrlInfo);
        String dataFrom = "";
        JumpResult jumpResult = new JumpResult();
        Intent intent = null;
        try {
            intent = Intent.parseUri(targetUrl, Intent.URI_INTENT_SCHEME);
            restrictToBrowsable(intent);
        } catch (URISyntaxException exception) {
            LogUtil.logErrorWithThrowable(StringDecrypter.decrypt(new byte[]{}, 195), StringDecoder.decrypt(new byte[]{}, 95), exception);
            dataFrom = StringDecrypter.decrypt(new byte[]{}, 70);
            jumpResult.success = false;
            jumpResult.code = 6;
            jumpResult.message = StringDecoder.decrypt(new byte[]{}, 39);
        } catch (Exception exception) {
            // Any exception other than URISyntaxException leaves the intent null, so the method
            // returns with no code, message or report set.
            intent = null;
        }
        if (intent != null) {
            PackageManager pm = context.getPackageManager();
            ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
            if (resolveInfo == null) {
                LogUtil.logInfo(StringDecrypter.decrypt(new byte[]{}, 120), StringDecoder.decrypt(new byte[]{}, 208));
                jumpResult.success = false;
                String packageName = "";
                String scheme = "";
                Uri uri = intent.getData();
                if (uri != null) {
                    scheme = uri.getScheme();
                    packageName = uri.getHost();
                }
                // Both a scheme and a host mean the URL names an app to open, so the result
                // depends on whether the app from AdInfoUtils.getWebTitle is installed: code 2 if
                // it is, 3 if not. Otherwise code 6.
                if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(packageName)) {
                    boolean isInstalled = isPackageInstalled(context, AdInfoUtils.getWebTitle(model));
                    if (isInstalled) {
                        jumpResult.code = 2;
                        jumpResult.message = StringDecrypter.decrypt(new byte[]{}, 11);
                        dataFrom = StringDecoder.decrypt(new byte[]{}, 103);
                    } else {
                        jumpResult.code = 3;
                        jumpResult.message = StringDecrypter.decrypt(new byte[]{}, 38);
                        dataFrom = StringDecrypter.decrypt(new byte[]{}, 172);
                    }
                } else {
                    jumpResult.code = 6;
                    jumpResult.message = StringDecrypter.decrypt(new byte[]{}, 19);
                    dataFrom = StringDecrypter.decrypt(new byte[]{}, 72);
                }
            } else {
                // The package is pinned only for schemes listed in WebSchemeConfig.
                String targetPkg = getSchemeTarget(targetUrl);
                if (!TextUtils.isEmpty(targetPkg)) {
                    intent.setPackage(targetPkg);
                }
                putTrackingExtra(intent, model);
                // As in openIntentUrl, this overwrites any flags parsed from the URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogUtil.logInfo(StringDecoder.decrypt(new byte[]{}, 105), StringDecrypter.decrypt(new byte[]{}, 210));
                try {
                    // A non-Activity context throws ClassCastException here, which is caught and
                    // reported as code 4.
                    boolean ret = ((Activity) context).startActivityIfNeeded(intent, -1);
                    if (!ret) {
                        jumpResult.success = false;
                        jumpResult.code = 5;
                        jumpResult.message = StringDecoder.decrypt(new byte[]{}, 123);
                        dataFrom = StringDecoder.decrypt(new byte[]{}, 13);
                        LogUtil.logError(StringDecoder.decrypt(new byte[]{}, 91), StringDecrypter.decrypt(new byte[]{}, 42));
                    }
                } catch (Exception e) {
                    jumpResult.success = false;
                    jumpResult.code = 4;
                    jumpResult.message = StringDecoder.decrypt(new byte[]{}, 243);
                    dataFrom = StringDecrypter.decrypt(new byte[]{}, 100);
                    LogUtil.logErrorWithThrowable(StringDecrypter.decrypt(new byte[]{}, 42), StringDecoder.decrypt(new byte[]{}, 139), e);
                }
            }
        }
        if (!TextUtils.isEmpty(dataFrom)) {
            ReportUtils.reportAdDownload(model, dataFrom, String.valueOf(source));
        }
        return jumpResult;
    }

    /**
     * Returns the input unchanged when it is null, lacks the marker, or backUrlInfo has no back
     * URL. Otherwise the back URL is URL-encoded, with a constant suffix appended first when it
     * lacks a certain substring, and a placeholder is replaced with it. If encoding fails, that
     * step is skipped and the input text carries on.
     */
    private static String replaceBackUrlPlaceholders(String data, BackUrlInfo backUrlInfo) {
        String placerholderData = data;
        if (data != null && data.contains(StringDecrypter.decrypt(new byte[]{}, 7))
                && backUrlInfo != null && !TextUtils.isEmpty(backUrlInfo.getBackUrl())) {
            try {
                String backUrlEncoded = "";
                if (backUrlInfo.getBackUrl().contains(StringDecoder.decrypt(new byte[]{}, 232))) {
                    backUrlEncoded = URLEncoder.encode(backUrlInfo.getBackUrl(), StringDecoder.decrypt(new byte[]{}, 137));
                } else {
                    backUrlEncoded = URLEncoder.encode(backUrlInfo.getBackUrl() + StringDecoder.decrypt(new byte[]{}, 151), StringDecoder.decrypt(new byte[]{}, 116));
                }
                placerholderData = data.replace(StringDecrypter.decrypt(new byte[]{}, 92), backUrlEncoded);
            } catch (UnsupportedEncodingException e) {
                LogUtil.logErrorWithThrowable(StringDecoder.decrypt(new byte[]{}, 249), StringDecrypter.decrypt(new byte[]{}, 237), e);
            }

            // Runs only inside the back-URL branch, so a button name is never filled in when there
            // is no back URL.
            if (placerholderData.contains(StringDecoder.decrypt(new byte[]{}, 51))
                    && !TextUtils.isEmpty(backUrlInfo.getBtnName())) {
                try {
                    int maxLength = 10;
                    // The button name is cut to a width of 10 by TextWidthUtils before encoding,
                    // which keeps the label short in the target URL.
                    String backDescEncoded = TextWidthUtils.truncateByWidth(backUrlInfo.getBtnName(), maxLength);
                    backDescEncoded = URLEncoder.encode(backDescEncoded, StringDecrypter.decrypt(new byte[]{}, 210));
                    placerholderData = placerholderData.replace(StringDecrypter.decrypt(new byte[]{}, 159), backDescEncoded);
                } catch (Exception e) {
                    LogUtil.logErrorWithThrowable(StringDecrypter.decrypt(new byte[]{}, 200),
                            StringDecrypter.decrypt(new byte[]{}, 139), e);
                }
            }
        }
        return placerholderData;
    }

    /**
     * Joins the ad name, a constant separator and the send time, base64-encodes the result, then
     * URL-encodes it so that the '+', '/' and '=' of base64 are escaped, and stores it as one
     * extra. Does nothing when the model is null.
     */
    public static void putTrackingExtra(Intent dpIntent, AdModel adModel) {
        if (adModel != null) {
            String dspStr = adModel.getAdName() + StringDecrypter.decrypt(new byte[]{}, 238) + adModel.getSendTime();
            String buuStr = NetUtils.base64Encode(dspStr);
            buuStr = NetUtils.urlEncode(buuStr);
            dpIntent.putExtra(StringDecoder.decrypt(new byte[]{}, 194), buuStr);
        }
    }
}
