/*
 * Builds and submits ad-event analytics reports. The reports cover show, click, close, download,
 * install, deeplink and generic events, plus a batched list of exit-float ads. Each public method
 * first checks one bit of the AdConfigManager configuration with AdIntentUtil.isBitSet and returns
 * early when the check fails. Otherwise it collects values from the AdModel, the arguments and
 * DeviceInfo into a String map, passing each through valueOrDefault. It hands that map and a
 * decoded template to ReportInfo.replaceMacros to get the endpoint, wraps the endpoint in a
 * ReportInfo with appId and sdkVersion set, and submits it to the AdStatManager singleton. The
 * methods share no state of their own, and they need no particular call order beyond the
 * singletons they read being usable.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import com.vivo.ad.model.AdNamedItem;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache.ReportInfo;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.manager.AdStatManager;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static-only helper; each report method builds its own fresh map and ReportInfo per call, so
 * calls do not affect one another through this class.
 */
public class ReportUtils {

    /**
     * 防止传null
     */
    private static String valueOrDefault(String value) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either becomes the
        // literal "-10000" and a macro never receives null or an empty value through this path;
        // for example, null or "" yields "-10000", while "abc" or even " " is returned unchanged.
        return TextUtils.isEmpty(value) ? String.valueOf(-10000) : value;
    }

    /**
     * Show report: includes a 1/0 price flag, the position and dfTime arguments, the host package
     * name, and the ad's landing URL, package, template type and extras type.
     */
    public static void reportAdShow(AdModel adModel, String position, String dfTime) {
        // Gate: the report is dropped entirely unless isBitSet on the current config returns true
        // for bit 5, the same bit used by the click, download, install, deeplink and generic
        // ad-event reports.
        if (!AdIntentUtil.isBitSet(AdConfigManager.getInstance().getConfig(), 5)) {
            return;
        }
        // A null model produces no report rather than an exception, since every later value is
        // read from it.
        if (adModel == null) {
            return;
        }
        // Reduces hasPriceInfo to the string "1" or "0"; the value is never empty, so
        // valueOrDefault leaves it as is.
        String valPrice = String.valueOf(AdInfoUtils.hasPriceInfo(adModel) ? 1 : 0);
        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdSdkManager.getInstance().getContext());
        String packageName = deviceInfo.getPackageName();
        // The tag starts empty so that a model without extras still yields a value, which
        // valueOrDefault below turns into "-10000".
        String tag = "";
        if (adModel.getExtras() != null) {
            tag = String.valueOf(adModel.getExtras().getType());
        }

        Map<String, String> params = new HashMap<>();
        // The first entry pairs two decoded constants rather than a runtime value, so it is fixed
        // for every show report.
        params.put(StringDecoder.decodeString(new byte[]{}, 137), StringDecoder.decodeString(new byte[]{}, 253));
        String landingUrl = valueOrDefault(adModel.getLandingUrl());
        params.put(StringDecoder.decodeString(new byte[]{}, 113), landingUrl);
        String packageNameValue = valueOrDefault(packageName);
        params.put(StringDecoder.decodeString(new byte[]{}, 146), packageNameValue);
        // String.valueOf is applied before valueOrDefault, so whatever getTemplateType returns is
        // stringified first; the same value is stored again under a second key further down.
        String templateType1 = valueOrDefault(String.valueOf(adModel.getTemplateType()));
        params.put(StringDecrypter.decryptString(new byte[]{}, 80), templateType1);
        String valPriceValue = valueOrDefault(valPrice);
        params.put(StringDecrypter.decryptString(new byte[]{}, 25), valPriceValue);
        String adModelPackageName = valueOrDefault(adModel.getPackageName());
        params.put(StringDecrypter.decryptString(new byte[]{}, 241), adModelPackageName);
        String positionValue = valueOrDefault(position);
        params.put(StringDecrypter.decryptString(new byte[]{}, 121), positionValue);
        String tagValue = valueOrDefault(tag);
        params.put(StringDecrypter.decryptString(new byte[]{}, 169), tagValue);
        String dfTimeValue = valueOrDefault(dfTime);
        params.put(StringDecoder.decodeString(new byte[]{}, 29), dfTimeValue);
        String templateType = valueOrDefault(String.valueOf(adModel.getTemplateType()));
        params.put(StringDecoder.decodeString(new byte[]{}, 52), templateType);
        // The endpoint is produced by ReportInfo.replaceMacros from a decoded template and the map
        // filled above, so every key must be in the map before this call for its value to be used.
        String endpoint = ReportInfo.replaceMacros(StringDecrypter.decryptString(new byte[]{}, 143), params);
        // The second constructor argument is another decoded constant, distinct per report method,
        // given alongside the endpoint.
        ReportInfo reportInfo = new ReportInfo(endpoint, StringDecoder.decodeString(new byte[]{}, 146));
        // The ad's source id is attached as the report's appId, again defaulted to "-10000" when
        // missing.
        String valueOrDefault = valueOrDefault(adModel.getSourceId());
        reportInfo.setAppId(valueOrDefault);
        // The ad name, not an SDK version string, is what setSdkVersion receives in the
        // AdModel-based reports.
        String valueOrDefault1 = valueOrDefault(adModel.getAdName());
        reportInfo.setSdkVersion(valueOrDefault1);
        // Submission is the last step; the ReportInfo is fully populated before it leaves this
        // method, and nothing here waits for or checks the result.
        AdStatManager.getInstance().submit(reportInfo);
    }

    /**
     * Click report: same model fields as the show report but with no price flag; areaCode and
     * clkInfo take the place of position and dfTime.
     */
    public static void reportAdClick(AdModel adModel, String areaCode, String clkInfo) {
        if (!AdIntentUtil.isBitSet(AdConfigManager.getInstance().getConfig(), 5)) {
            return;
        }
        if (adModel == null) {
            return;
        }
        // The host app's package name comes from the DeviceInfo singleton built from the SDK
        // context, so AdSdkManager must already hold a context when this runs.
        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdSdkManager.getInstance().getContext());
        String packageName = deviceInfo.getPackageName();
        String tag = "";
        if (adModel.getExtras() != null) {
            tag = String.valueOf(adModel.getExtras().getType());
        }
        Map<String, String> params = new HashMap<>();
        // Fixed leading entry for click reports, made from two decoded constants.
        params.put(StringDecoder.decodeString(new byte[]{}, 37), StringDecoder.decodeString(new byte[]{}, 205));
        String landingUrlValue = valueOrDefault(adModel.getLandingUrl());
        params.put(StringDecoder.decodeString(new byte[]{}, 142), landingUrlValue);
        String packageNameValue = valueOrDefault(packageName);
        params.put(StringDecoder.decodeString(new byte[]{}, 42), packageNameValue);
        String templateTypeValue = valueOrDefault(String.valueOf(adModel.getTemplateType()));
        params.put(StringDecoder.decodeString(new byte[]{}, 69), templateTypeValue);
        String adPackageNameValue = valueOrDefault(adModel.getPackageName());
        params.put(StringDecoder.decodeString(new byte[]{}, 130), adPackageNameValue);
        String channelValue = valueOrDefault(areaCode);
        params.put(StringDecoder.decodeString(new byte[]{}, 7), channelValue);
        String tagValue = valueOrDefault(tag);
        params.put(StringDecrypter.decryptString(new byte[]{}, 141), tagValue);
        String clkInfoValue = valueOrDefault(clkInfo);
        params.put(StringDecoder.decodeString(new byte[]{}, 190), clkInfoValue);
        String templateType = valueOrDefault(String.valueOf(adModel.getTemplateType()));
        params.put(StringDecrypter.decryptString(new byte[]{}, 179), templateType);
        // Endpoint built from this method's own decoded template and map, then wrapped and
        // submitted exactly as in the show report.
        String clickEndpoint = ReportInfo.replaceMacros(StringDecoder.decodeString(new byte[]{}, 101), params);
        ReportInfo reportInfo = new ReportInfo(clickEndpoint, StringDecrypter.decryptString(new byte[]{}, 253));
        String channelIdValue = valueOrDefault(adModel.getSourceId());
        reportInfo.setAppId(channelIdValue);
        String adNameValue = valueOrDefault(adModel.getAdName());
        reportInfo.setSdkVersion(adNameValue);
        AdStatManager.getInstance().submit(reportInfo);
    }

    /**
     * Close report: like the click report but it also carries the 1/0 price flag.
     */
    public static void reportAdClose(AdModel adModel, String areaCode, String clkInfo) {
        // Unlike the other AdModel-based reports, this one is gated on bit 4 of the config, so
        // close reporting can be switched independently of bit 5.
        if (!AdIntentUtil.isBitSet(AdConfigManager.getInstance().getConfig(), 4)) {
            return;
        }
        if (adModel == null) {
            return;
        }
        // Price flag as in the show report: "1" when hasPriceInfo is true, otherwise "0".
        String valPrice = String.valueOf(AdInfoUtils.hasPriceInfo(adModel) ? 1 : 0);
        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdSdkManager.getInstance().getContext());
        String packageName = deviceInfo.getPackageName();
        String tag = "";
        if (adModel.getExtras() != null) {
            tag = String.valueOf(adModel.getExtras().getType());
        }
        Map<String, String> params = new HashMap<>();

        params.put(StringDecoder.decodeString(new byte[]{}, 161), StringDecrypter.decryptString(new byte[]{}, 90));
        String landingUrlValue = valueOrDefault(adModel.getLandingUrl());
        params.put(StringDecoder.decodeString(new byte[]{}, 68), landingUrlValue);
        String packageNameValue = valueOrDefault(packageName);
        params.put(StringDecoder.decodeString(new byte[]{}, 10), packageNameValue);
        String templateTypeValue = valueOrDefault(String.valueOf(adModel.getTemplateType()));
        params.put(StringDecoder.decodeString(new byte[]{}, 175), templateTypeValue);
        String valPriceValue = valueOrDefault(valPrice);
        params.put(StringDecoder.decodeString(new byte[]{}, 137), valPriceValue);
        String adModelPackageNameValue = valueOrDefault(adModel.getPackageName());
        params.put(StringDecrypter.decryptString(new byte[]{}, 97), adModelPackageNameValue);
        String channelValue = valueOrDefault(areaCode);
        params.put(StringDecrypter.decryptString(new byte[]{}, 70), channelValue);
        String tagValue = valueOrDefault(tag);
        params.put(StringDecoder.decodeString(new byte[]{}, 189), tagValue);
        String clkInfoValue = valueOrDefault(clkInfo);
        params.put(StringDecoder.decodeString(new byte[]{}, 158), clkInfoValue);
        String templateType = valueOrDefault(String.valueOf(adModel.getTemplateType()));
        params.put(StringDecoder.decodeString(new byte[]{}, 150), templateType);
        String clickEndpoint = ReportInfo.replaceMacros(StringDecrypter.decryptString(new byte[]{}, 24), params);
        ReportInfo reportInfo = new ReportInfo(clickEndpoint, StringDecoder.decodeString(new byte[]{}, 65));
        String channelIdValue = valueOrDefault(adModel.getSourceId());
        reportInfo.setAppId(channelIdValue);
        String adNameValue = valueOrDefault(adModel.getAdName());
        reportInfo.setSdkVersion(adNameValue);
        AdStatManager.getInstance().submit(reportInfo);
    }

    /**
     * Download report: carries the price flag plus areaCode and clkInfo, otherwise following the
     * same build-and-submit sequence as the click report.
     */
    public static void reportAdDownload(AdModel adModel, String areaCode, String clkInfo) {
        if (!AdIntentUtil.isBitSet(AdConfigManager.getInstance().getConfig(), 5)) {
            return;
        }
        if (adModel == null) {
            return;
        }
        String valPrice = String.valueOf(AdInfoUtils.hasPriceInfo(adModel) ? 1 : 0);
        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdSdkManager.getInstance().getContext());
        String packageName = deviceInfo.getPackageName();
        String tag = "";
        if (adModel.getExtras() != null) {
            tag = String.valueOf(adModel.getExtras().getType());
        }
        // Despite the variable names, values in this map are only passed through valueOrDefault;
        // no other transformation is applied here.
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 109), StringDecrypter.decryptString(new byte[]{}, 25));
        String encryptedUrl = valueOrDefault(adModel.getLandingUrl());
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 192), encryptedUrl);
        String encryptedPackageName = valueOrDefault(packageName);
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 188), encryptedPackageName);
        String encryptedTemplateType = valueOrDefault(String.valueOf(adModel.getTemplateType()));
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 160), encryptedTemplateType);
        String encryptedValPrice = valueOrDefault(valPrice);
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 108), encryptedValPrice);
        String encryptedAdPackageName = valueOrDefault(adModel.getPackageName());
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 32), encryptedAdPackageName);
        String encryptedAreaCode = valueOrDefault(areaCode);
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 48), encryptedAreaCode);
        String encryptedTitle = valueOrDefault(tag);
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 70), encryptedTitle);
        String encryptedClkInfo = valueOrDefault(clkInfo);
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 114), encryptedClkInfo);
        String encryptedTemplateTypeAgain = valueOrDefault(String.valueOf(adModel.getTemplateType()));
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 38), encryptedTemplateTypeAgain);
        String encryptedEndpoint = ReportInfo.replaceMacros(StringDecrypter.decryptString(new byte[]{}, 166), eventMap);
        ReportInfo decryptedReportInfo = new ReportInfo(encryptedEndpoint, StringDecoder.decodeString(new byte[]{}, 197));
        String encryptedAppId = valueOrDefault(adModel.getSourceId());
        decryptedReportInfo.setAppId(encryptedAppId);
        String encryptedAdName = valueOrDefault(adModel.getAdName());
        decryptedReportInfo.setSdkVersion(encryptedAdName);
        AdStatManager.getInstance().submit(decryptedReportInfo);
    }

    /**
     * Install report: no price flag; areaCode and clkInfo are included alongside the model's URL,
     * package, template type and extras type.
     */
    public static void reportAdInstall(AdModel adModel, String areaCode, String clkInfo) {
        if (!AdIntentUtil.isBitSet(AdConfigManager.getInstance().getConfig(), 5)) {
            return;
        }
        if (adModel == null) {
            return;
        }
        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdSdkManager.getInstance().getContext());
        String packageName = deviceInfo.getPackageName();
        String tag = "";
        if (adModel.getExtras() != null) {
            tag = String.valueOf(adModel.getExtras().getType());
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecrypter.decryptString(new byte[]{}, 77), StringDecoder.decodeString(new byte[]{}, 115));
        String landingUrl = valueOrDefault(adModel.getLandingUrl());
        params.put(StringDecrypter.decryptString(new byte[]{}, 136), landingUrl);
        String packageName1 = valueOrDefault(packageName);
        params.put(StringDecoder.decodeString(new byte[]{}, 150), packageName1);
        String templateType = valueOrDefault(String.valueOf(adModel.getTemplateType()));
        params.put(StringDecoder.decodeString(new byte[]{}, 1), templateType);
        String adPackageName = valueOrDefault(adModel.getPackageName());
        params.put(StringDecoder.decodeString(new byte[]{}, 128), adPackageName);
        String areaCodeValue = valueOrDefault(areaCode);
        params.put(StringDecrypter.decryptString(new byte[]{}, 95), areaCodeValue);
        String tagValue = valueOrDefault(tag);
        params.put(StringDecrypter.decryptString(new byte[]{}, 93), tagValue);
        String clkInfoValue = valueOrDefault(clkInfo);
        params.put(StringDecoder.decodeString(new byte[]{}, 184), clkInfoValue);
        String templateType1 = valueOrDefault(String.valueOf(adModel.getTemplateType()));
        params.put(StringDecoder.decodeString(new byte[]{}, 69), templateType1);
        String endpoint = ReportInfo.replaceMacros(StringDecoder.decodeString(new byte[]{}, 70), params);
        ReportInfo reportInfo = new ReportInfo(endpoint, StringDecrypter.decryptString(new byte[]{}, 79));
        String channelIdValue = valueOrDefault(adModel.getSourceId());
        reportInfo.setAppId(channelIdValue);
        String adNameValue = valueOrDefault(adModel.getAdName());
        reportInfo.setSdkVersion(adNameValue);
        AdStatManager.getInstance().submit(reportInfo);
    }

    /**
     * Deeplink report: same field set as the install report, with its own decoded keys, template
     * and second constructor constant.
     */
    public static void reportAdDeeplink(AdModel adModel, String areaCode, String clkInfo) {
        if (!AdIntentUtil.isBitSet(AdConfigManager.getInstance().getConfig(), 5)) {
            return;
        }
        if (adModel == null) {
            return;
        }
        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdSdkManager.getInstance().getContext());
        String packageName = deviceInfo.getPackageName();
        String tag = "";
        if (adModel.getExtras() != null) {
            tag = String.valueOf(adModel.getExtras().getType());
        }
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 236), StringDecoder.decodeString(new byte[]{}, 124));
        String encryptedUrl = valueOrDefault(adModel.getLandingUrl());
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 238), encryptedUrl);
        String encryptedPackageName = valueOrDefault(packageName);
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 10), encryptedPackageName);
        String encryptedTemplateType = valueOrDefault(String.valueOf(adModel.getTemplateType()));
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 180), encryptedTemplateType);
        String encryptedAdPackageName = valueOrDefault(adModel.getPackageName());
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 168), encryptedAdPackageName);
        String encryptedAreaCode = valueOrDefault(areaCode);
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 22), encryptedAreaCode);
        String encryptedTitle = valueOrDefault(tag);
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 43), encryptedTitle);
        String encryptedClkInfo = valueOrDefault(clkInfo);
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 122), encryptedClkInfo);
        String encryptedTemplateTypeAgain = valueOrDefault(String.valueOf(adModel.getTemplateType()));
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 6), encryptedTemplateTypeAgain);
        String encryptedEndpoint = ReportInfo.replaceMacros(StringDecrypter.decryptString(new byte[]{}, 49), eventMap);
        ReportInfo decryptedReportInfo = new ReportInfo(encryptedEndpoint, StringDecrypter.decryptString(new byte[]{}, 102));
        String encryptedAppId = valueOrDefault(adModel.getSourceId());
        decryptedReportInfo.setAppId(encryptedAppId);
        String encryptedAdName = valueOrDefault(adModel.getAdName());
        decryptedReportInfo.setSdkVersion(encryptedAdName);
        AdStatManager.getInstance().submit(decryptedReportInfo);
    }

    /**
     * Convenience overload that forwards to reportBasicEventExtra with an empty fifth parameter.
     */
    public static void reportBasicEvent(String sdkVersion, String eventName, String param1, String param2, String param3, String param4) {
        reportBasicEventExtra(sdkVersion, eventName, param1, param2, param3, param4, "");
    }

    /**
     * Generic event gated on bit 1; unlike the ad reports it takes no AdModel and sets only
     * sdkVersion, not appId, on the ReportInfo.
     */
    public static void reportBasicEventExtra(String sdkVersion, String eventName, String param1, String param2, String param3, String param4, String param5) {
        // Bit 1 here, so generic events can be enabled while ad-level reports under bit 5 are off,
        // or the reverse.
        if (!AdIntentUtil.isBitSet(AdConfigManager.getInstance().getConfig(), 1)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Fixed leading entry made from two decoded constants, as in the other report methods.
        params.put(StringDecoder.decodeString(new byte[]{}, 82), StringDecrypter.decryptString(new byte[]{}, 41));
        String encryptedEventName = valueOrDefault(eventName);
        params.put(StringDecoder.decodeString(new byte[]{}, 99), encryptedEventName);
        String encryptedParam1 = valueOrDefault(param1);
        params.put(StringDecoder.decodeString(new byte[]{}, 209), encryptedParam1);
        String encryptedParam2 = valueOrDefault(param2);
        params.put(StringDecrypter.decryptString(new byte[]{}, 33), encryptedParam2);
        String encryptedParam3 = valueOrDefault(param3);
        params.put(StringDecrypter.decryptString(new byte[]{}, 103), encryptedParam3);
        String encryptedParam4 = valueOrDefault(param4);
        params.put(StringDecrypter.decryptString(new byte[]{}, 103), encryptedParam4);
        // taken as is, without the empty-value default
        String encryptedParam5 = String.valueOf(param5);
        // String.valueOf turns a null param5 into the four-character string "null", while the
        // empty string passed by reportBasicEvent stays empty.
        params.put(StringDecrypter.decryptString(new byte[]{}, 124), encryptedParam5);

        // Builds the endpoint from the map and its own decoded template, and the result is wrapped
        // in a ReportInfo whose sdkVersion is set before submission.
        String endPoint = ReportInfo.replaceMacros(StringDecoder.decodeString(new byte[]{}, 188), params);
        ReportInfo reportInfoStartCountDown = new ReportInfo(endPoint, StringDecoder.decodeString(new byte[]{}, 130));
        // Set the SDK version
        String sdkVersionEncoded = valueOrDefault(sdkVersion);
        reportInfoStartCountDown.setSdkVersion(sdkVersionEncoded);
        AdStatManager.getInstance().submit(reportInfoStartCountDown);
    }

    /**
     * Forwards to reportTenFieldEvent with an empty last parameter, which valueOrDefault there
     * turns into "-10000".
     */
    public static void reportNineFieldEvent(String sdkVersion, String eventName, String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8) {
        reportTenFieldEvent(sdkVersion, eventName, param1, param2, param3, param4, param5, param6, param7, param8, "");
    }

    /**
     * Multi-field event gated on bit 2; param3 is not put in the map but becomes the report's
     * appId.
     */
    public static void reportTenFieldEvent(String sdkVersion, String eventName, String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8, String param9) {
        // Bit 2 gates only this method, so it can be toggled independently of the bit-1 generic
        // events and the bit-3 events.
        if (!AdIntentUtil.isBitSet(AdConfigManager.getInstance().getConfig(), 2)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecrypter.decryptString(new byte[]{}, 148), StringDecrypter.decryptString(new byte[]{}, 52));
        String encryptedEventName = valueOrDefault(eventName);
        params.put(StringDecrypter.decryptString(new byte[]{}, 151), encryptedEventName);
        String encryptedParam1 = valueOrDefault(param1);
        params.put(StringDecoder.decodeString(new byte[]{}, 195), encryptedParam1);
        String encryptedParam2 = valueOrDefault(param2);
        params.put(StringDecoder.decodeString(new byte[]{}, 169), encryptedParam2);
        // param3 is skipped here because it is used for setAppId below rather than as a macro
        // value.
        String encryptedParam4 = valueOrDefault(param4);
        params.put(StringDecoder.decodeString(new byte[]{}, 4), encryptedParam4);
        String encryptedParam5 = valueOrDefault(param5);
        params.put(StringDecrypter.decryptString(new byte[]{}, 155), encryptedParam5);
        String encryptedParam6 = valueOrDefault(param6);
        params.put(StringDecoder.decodeString(new byte[]{}, 225), encryptedParam6);
        String encryptedParam7 = valueOrDefault(param7);
        params.put(StringDecrypter.decryptString(new byte[]{}, 161), encryptedParam7);
        String encryptedParam8 = valueOrDefault(param8);
        params.put(StringDecrypter.decryptString(new byte[]{}, 55), encryptedParam8);
        String encryptedParam9 = valueOrDefault(param9);
        params.put(StringDecoder.decodeString(new byte[]{}, 2), encryptedParam9);
        String encryptedEndpoint = ReportInfo.replaceMacros(StringDecoder.decodeString(new byte[]{}, 196), params);
        ReportInfo reportInfoStartCountDown = new ReportInfo(encryptedEndpoint, StringDecoder.decodeString(new byte[]{}, 174));
        // param3 feeds appId, defaulted to "-10000" when empty, and sdkVersion comes from the
        // first argument.
        String encryptedAppId = valueOrDefault(param3);
        reportInfoStartCountDown.setAppId(encryptedAppId);
        String encryptedSdkVersion = valueOrDefault(sdkVersion);
        reportInfoStartCountDown.setSdkVersion(encryptedSdkVersion);
        AdStatManager.getInstance().submit(reportInfoStartCountDown);
    }

    /**
     * Event with the most fields, gated on bit 3 like the exit-float list; param4 is kept out of
     * the map and becomes the appId.
     */
    public static void reportTwelveFieldEvent(String sdkVersion, String eventName, String param1, String param2, String param3, String param4,
                                              String param5, String param6, String param7,
                                              String param8, String param9, String param10) {
        // Bit 3 check; when the bit is not set, none of the twelve arguments are read.
        if (!AdIntentUtil.isBitSet(AdConfigManager.getInstance().getConfig(), 3)) {
            return;
        }
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 156), StringDecoder.decodeString(new byte[]{}, 54));
        String encryptedSdkVersion = valueOrDefault(sdkVersion);
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 54), encryptedSdkVersion);
        String encryptedParam1 = valueOrDefault(param1);
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 194), encryptedParam1);
        String encryptedParam2 = valueOrDefault(param2);
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 192), encryptedParam2);
        String encryptedParam3 = valueOrDefault(param3);
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 226), encryptedParam3);
        String encryptedParam5 = valueOrDefault(param5);
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 190), encryptedParam5);
        String encryptedParam6 = valueOrDefault(param6);
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 198), encryptedParam6);
        String encryptedParam7 = valueOrDefault(param7);
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 134), encryptedParam7);
        String encryptedParam8 = valueOrDefault(param8);
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 180), encryptedParam8);
        String encryptedParam9 = valueOrDefault(param9);
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 64), encryptedParam9);
        String encryptedParam10 = valueOrDefault(param10);
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 215), encryptedParam10);
        String encryptedEndpoint = ReportInfo.replaceMacros(StringDecrypter.decryptString(new byte[]{}, 187), eventMap);
        ReportInfo reportInfoObj = new ReportInfo(encryptedEndpoint, StringDecrypter.decryptString(new byte[]{}, 106));
        // param4 is used only as the appId, defaulted to "-10000" when empty.
        String encryptedAppId = valueOrDefault(param4);
        reportInfoObj.setAppId(encryptedAppId);
        // The eventName argument, defaulted when empty, is what setSdkVersion receives here.
        String encryptedPrimarySdkVersion = valueOrDefault(eventName);
        reportInfoObj.setSdkVersion(encryptedPrimarySdkVersion);
        AdStatManager.getInstance().submit(reportInfoObj);
    }

    /**
     * Batches a list of exit-float ads into one JSON array string and reports it together with the
     * event id, request id and five extra values, gated on bit 3.
     */
    public static void reportExitFloatList(List<ExitFloatItem> objList,
                                           String sdkVer,
                                           String eventId,
                                           String reqId0,
                                           String ext1,
                                           String ext2,
                                           String ext3,
                                           String ext4,
                                           String ext5) {
        // Gate checked before the list is walked, so a disabled bit costs no JSON work.
        if (!AdIntentUtil.isBitSet(AdConfigManager.getInstance().getConfig(), 3)) {
            return;
        }

        // one JSON entry per item that carries an ad model
        JSONArray array = new JSONArray();
        // A null or empty list skips the loop; the array then serializes as "[]", which is not
        // empty, so valueOrDefault keeps "[]" rather than "-10000".
        if (objList != null && objList.size() > 0) {
            for (ExitFloatItem item : objList) {
                // Null items and items whose getAdModel returns null are skipped silently, so the
                // array can hold fewer entries than the list.
                if (item == null) {
                    continue;
                }

                AdModel adModel = item.getAdModel();
                if (adModel == null) {
                    continue;
                }

                JSONObject element = new JSONObject();
                // Landing URL, source id and package name are added only when non-empty, so an
                // entry simply lacks those keys instead of carrying "-10000".
                if (!TextUtils.isEmpty(adModel.getLandingUrl())) {
                    String landingUrlStr = adModel.getLandingUrl();
                    JsonUtils.putJsonValue(element, StringDecoder.decodeString(new byte[]{}, 115), landingUrlStr);
                }

                if (!TextUtils.isEmpty(adModel.getSourceId())) {
                    String channelIdStr = adModel.getSourceId();
                    JsonUtils.putJsonValue(element, StringDecoder.decodeString(new byte[]{}, 50), channelIdStr);
                }

                // Template type is written unconditionally, so it is present in each entry built
                // here.
                String templateTypeStr = String.valueOf(adModel.getTemplateType());
                JsonUtils.putJsonValue(element, StringDecoder.decodeString(new byte[]{}, 173), templateTypeStr);

                if (!TextUtils.isEmpty(adModel.getPackageName())) {
                    String adPackageNameStr = adModel.getPackageName();
                    JsonUtils.putJsonValue(element, StringDecrypter.decryptString(new byte[]{}, 45), adPackageNameStr);
                }

                // The flag is 1 only when getAppInfo is non-null and its type equals 1; a null app
                // info or any other type gives 0, e.g. type 2 gives "0".
                int adTypeFlag = 0;
                AdNamedItem adTypeItem = adModel.getAppInfo();
                if (adTypeItem != null) {
                    adTypeFlag = 1 == adTypeItem.getType() ? 1 : 0;
                }
                String adTypeStr = String.valueOf(adTypeFlag);
                JsonUtils.putJsonValue(element, StringDecoder.decodeString(new byte[]{}, 22), adTypeStr);

                // An entry is appended only if it ended up with at least one key, as measured by
                // JSONObject.length.
                if (element.length() > 0) {
                    array.put(element);
                }
            }
        }

        // The map is built after the loop because one of its values is the serialized array.
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 255), StringDecoder.decodeString(new byte[]{}, 69));
        String encryptedEventId = valueOrDefault(eventId);
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 250), encryptedEventId);
        String encryptedReqId0 = valueOrDefault(reqId0);
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 113), encryptedReqId0);
        String encryptedExt1 = valueOrDefault(ext1);
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 128), encryptedExt1);
        String encryptedExt2 = valueOrDefault(ext2);
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 71), encryptedExt2);
        String encryptedExt3 = valueOrDefault(ext3);
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 170), encryptedExt3);
        String encryptedExt4 = valueOrDefault(ext4);
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 49), encryptedExt4);
        String encryptedExt5 = valueOrDefault(ext5);
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 174), encryptedExt5);
        // The whole array goes in as a single JSON string, e.g. one item with only a template type
        // and flag becomes a one-element array holding just those two keys.
        String encryptedArrayJson = valueOrDefault(array.toString());
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 4), encryptedArrayJson);
        // As elsewhere, replaceMacros turns the decoded template and map into the endpoint; only
        // sdkVersion is set afterwards, with no appId.
        String encryptedEndpoint = ReportInfo.replaceMacros(StringDecrypter.decryptString(new byte[]{}, 41), eventMap);
        ReportInfo reportInfoObj = new ReportInfo(encryptedEndpoint, StringDecoder.decodeString(new byte[]{}, 213));
        String encryptedSdkVersion = valueOrDefault(sdkVer);
        reportInfoObj.setSdkVersion(encryptedSdkVersion);
        AdStatManager.getInstance().submit(reportInfoObj);
    }

    /**
     * Generic ad event: same fields and price flag as the show report, with dfTime and position
     * each stored under their own key.
     */
    public static void reportAdEvent(AdModel adModel, String dfTime, String position) {
        if (!AdIntentUtil.isBitSet(AdConfigManager.getInstance().getConfig(), 5)) {
            return;
        }
        if (adModel == null) {
            return;
        }
        String valPrice = String.valueOf(AdInfoUtils.hasPriceInfo(adModel) ? 1 : 0);
        DeviceInfo deviceInfo = DeviceInfo.getInstance(AdSdkManager.getInstance().getContext());
        String packageName = deviceInfo.getPackageName();
        String tag = "";
        if (adModel.getExtras() != null) {
            tag = String.valueOf(adModel.getExtras().getType());
        }
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 150), StringDecoder.decodeString(new byte[]{}, 251));
        String encryptedUrl = valueOrDefault(adModel.getLandingUrl());
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 159), encryptedUrl);
        String encryptedPackageName = valueOrDefault(packageName);
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 187), encryptedPackageName);
        String encryptedTemplateType = valueOrDefault(String.valueOf(adModel.getTemplateType()));
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 44), encryptedTemplateType);
        String encryptedValPrice = valueOrDefault(valPrice);
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 49), encryptedValPrice);
        String encryptedAdPackageName = valueOrDefault(adModel.getPackageName());
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 217), encryptedAdPackageName);
        // dfTime is stored in a variable named for an area code; only the value passed in matters
        // for the map entry.
        String encryptedAreaCode = valueOrDefault(dfTime);
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 221), encryptedAreaCode);
        String encryptedTitle = valueOrDefault(tag);
        eventMap.put(StringDecrypter.decryptString(new byte[]{}, 218), encryptedTitle);
        String encryptedPosition = valueOrDefault(position);
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 166), encryptedPosition);
        String encryptedTemplateTypeAgain = valueOrDefault(String.valueOf(adModel.getTemplateType()));
        eventMap.put(StringDecoder.decodeString(new byte[]{}, 212), encryptedTemplateTypeAgain);
        // Its own decoded template and second constructor constant, followed by the same appId,
        // sdkVersion and submit steps as the other AdModel-based reports.
        String encryptedEndpoint = ReportInfo.replaceMacros(StringDecoder.decodeString(new byte[]{}, 197), eventMap);
        ReportInfo decryptedReportInfo = new ReportInfo(encryptedEndpoint, StringDecrypter.decryptString(new byte[]{}, 69));
        String encryptedAppId = valueOrDefault(adModel.getSourceId());
        decryptedReportInfo.setAppId(encryptedAppId);
        String encryptedAdName = valueOrDefault(adModel.getAdName());
        decryptedReportInfo.setSdkVersion(encryptedAdName);
        AdStatManager.getInstance().submit(decryptedReportInfo);
    }
}
