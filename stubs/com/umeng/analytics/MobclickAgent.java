/*
 * Event, session and profile calls each become one log line through record(): the call's name,
 * then each argument after a space. Page calls are logged only after
 * setPageCollectionMode(LEGACY_MANUAL).
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng's analytics agent (com.umeng.umsdk:common): there is no Umeng server here, so
 * each event, page and session call is written to the log under the tag "MobclickAgent" instead of
 * being uploaded. Only the members the app calls.
 */
public class MobclickAgent {

    /**
     * Only LEGACY_MANUAL here, of Umeng's four modes (AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL).
     */
    public enum PageMode {
        LEGACY_MANUAL
    }

    static final String TAG = "MobclickAgent";
    private static PageMode pageMode;

    protected static void record(String call, Object... values) {
        StringBuilder line = new StringBuilder(call);
        for (Object value : values) {
            line.append(' ').append(value);
        }
        Log.i(TAG, line.toString());
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent", eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        record("onEventObject", eventId, params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        record("onEventValue", eventId, params, value);
    }

    public static void onResume(Context context) {
        record("onResume", context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("onPause", context.getClass().getName());
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess");
    }

    public static void onPageStart(String page) {
        if (pageMode == PageMode.LEGACY_MANUAL) {
            record("onPageStart", page);
        }
    }

    public static void onPageEnd(String page) {
        if (pageMode == PageMode.LEGACY_MANUAL) {
            record("onPageEnd", page);
        }
    }

    public static void onProfileSignIn(String userId) {
        record("onProfileSignIn", userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        record("onProfileSignIn", provider, userId);
    }

    public static void onProfileSignOff() {
        record("onProfileSignOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        record("setFirstLaunchEvent", events);
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
