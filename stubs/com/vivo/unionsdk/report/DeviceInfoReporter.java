/*
 * Stand-in for the union SDK's statistics sender, which posts events with the device's identifiers
 * to the SDK's statistics server (it can't be had): each event is written to the log. The device has
 * no identifiers to add (no MSA identifier SDK, no IMEI for an ordinary app).
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.webkit.CookieManager;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class DeviceInfoReporter {

    public static void fillIdentifiers(HashMap<String, String> params, Context context) {
    }

    public static void reportDeviceInfo(HashMap<String, String> data, Context context, int appType, String packageName,
                                        String account, String token, boolean defaultChannel) {
        LOG.i("DeviceInfoReporter", packageName + " (" + appType + ") " + data);
    }

    public static void clearCookies(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
