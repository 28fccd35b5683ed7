package com.vivo.mobilead.provider;

import android.content.Context;

/** Stand-in for the ad SDK's reader of the phone maker's id provider, which this device has not: no ids and no support value. */
public class DeviceInfo {
    public static String getOaid(Context context) {
        return null;
    }

    public static String getVaid(Context context) {
        return null;
    }

    public static String querySupportValue(Context context) {
        return null;
    }
}
