package com.vivo.mobilead.util;

import android.util.Log;

import com.vivo.ad.model.AdModel;

import java.util.Arrays;

/**
 * Stand-in for the ad SDK's event reports to its server (which can't be had here): each report is written
 * to the log (tag AdReportUtils) with the ad's id and the report's values.
 */
public class AdReportUtils {
    private static final String TAG = "AdReportUtils";

    private static void report(String event, AdModel adModel, Object[] values) {
        Log.i(TAG, event + " " + (adModel != null ? adModel.getPackageName() : "-") + " " + Arrays.toString(values));
    }

    public static void reportAdAction(AdModel adModel, Object... values) {
        report("reportAdAction", adModel, values);
    }

    public static void reportAdAsync(AdModel adModel, Object... values) {
        report("reportAdAsync", adModel, values);
    }

    public static void reportAdClick(AdModel adModel, Object... values) {
        report("reportAdClick", adModel, values);
    }

    public static void reportAdDetail(AdModel adModel, Object... values) {
        report("reportAdDetail", adModel, values);
    }

    public static void reportAdEvent(AdModel adModel, Object... values) {
        report("reportAdEvent", adModel, values);
    }

    public static void reportAdEventAsync(AdModel adModel, Object... values) {
        report("reportAdEventAsync", adModel, values);
    }

    public static void reportAdEventCode(AdModel adModel, Object... values) {
        report("reportAdEventCode", adModel, values);
    }

    public static void reportAdEventSimple(AdModel adModel, Object... values) {
        report("reportAdEventSimple", adModel, values);
    }

    public static void reportAdEventWithTimes(AdModel adModel, Object... values) {
        report("reportAdEventWithTimes", adModel, values);
    }

    public static void reportAdInteraction(AdModel adModel, Object... values) {
        report("reportAdInteraction", adModel, values);
    }

    public static void reportAdLoad(AdModel adModel, Object... values) {
        report("reportAdLoad", adModel, values);
    }

    public static void reportAdLocation(AdModel adModel, Object... values) {
        report("reportAdLocation", adModel, values);
    }

    public static void reportAdMaterial(AdModel adModel, Object... values) {
        report("reportAdMaterial", adModel, values);
    }

    public static void reportAdShow(AdModel adModel, Object... values) {
        report("reportAdShow", adModel, values);
    }

    public static void reportAdSummary(AdModel adModel, Object... values) {
        report("reportAdSummary", adModel, values);
    }

    public static void reportAdWithCode(AdModel adModel, Object... values) {
        report("reportAdWithCode", adModel, values);
    }

    public static void reportAdWithSource(AdModel adModel, Object... values) {
        report("reportAdWithSource", adModel, values);
    }

    public static void reportBasic(AdModel adModel, Object... values) {
        report("reportBasic", adModel, values);
    }

    public static void reportDownloadStart(AdModel adModel, Object... values) {
        report("reportDownloadStart", adModel, values);
    }

    public static void reportEvent(Object... values) {
        report("reportEvent", null, values);
    }

    public static void reportFull(AdModel adModel, Object... values) {
        report("reportFull", adModel, values);
    }

    public static void reportJsEvent(AdModel adModel, Object... values) {
        report("reportJsEvent", adModel, values);
    }

    public static void reportLoadDuration(Object... values) {
        report("reportLoadDuration", null, values);
    }

    public static void reportOptionClick(AdModel adModel, Object... values) {
        report("reportOptionClick", adModel, values);
    }

    public static void reportWithFlags(AdModel adModel, Object... values) {
        report("reportWithFlags", adModel, values);
    }
}
