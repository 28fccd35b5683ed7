package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Reyun TrackingIO (vendor SDK): there is no attribution server here, so init gives
 * the device an id of its own, every event is written to the log under the tag "Tracking", and the
 * attribution query completes with no result (code -1). Only the members the app calls.
 */
public class Tracking {

    private static final String TAG = "Tracking";
    private static IAttributionQueryListener attributionListener;
    private static String deviceId = "";
    private static boolean debug;

    public static void setAttributionQueryListener(IAttributionQueryListener listener) {
        attributionListener = listener;
    }

    public static void setDebugMode(boolean enabled) {
        debug = enabled;
    }

    public static void preInit(Context context, String channelId) {
        Log.i(TAG, "preInit " + channelId);
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
        }
        Log.i(TAG, "init " + appKey + " " + channelId + " debug=" + debug);
        if (attributionListener != null) {
            attributionListener.onComplete(-1, "");
        }
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "register " + accountId);
    }

    public static void setEvent(String event, Map<String, String> params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    public static void setPayment(String transactionId, String paymentType, String currency, float amount) {
        Log.i(TAG, "payment " + transactionId + " " + paymentType + " " + currency + " " + amount);
    }

    public static void exitSdk() {
        Log.i(TAG, "exit");
    }
}
