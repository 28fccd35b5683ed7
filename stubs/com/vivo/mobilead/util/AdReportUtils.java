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

    private static void report(String event, AdModel adModel, Object... values) {
        Log.i(TAG, event + " " + (adModel != null ? adModel.getPackageName() : "-") + " " + Arrays.toString(values));
    }

    public static void reportAdAction(AdModel adModel, String reason, String adId) {
        report("dislike", adModel, reason, adId);
    }

    public static void reportOptionClick(AdModel adModel, String sourceId) {
        report("option click", adModel, sourceId);
    }

    public static void reportEvent(String tag, String action, String extra, String source) {
        report("event", null, tag, action, extra, source);
    }

    public static void reportAdWithSource(AdModel adModel, String url, int source) {
        report("page error", adModel, url, source);
    }

    public static void reportAdEventCode(AdModel adModel, int kind, int code, String reason, String source) {
        report("event code", adModel, kind, code, reason, source);
    }

    public static void reportAdInteraction(AdModel adModel, String area, String mode, String result, String source) {
        report("interaction", adModel, area, mode, result, source);
    }
}
