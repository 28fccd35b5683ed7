package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's common SDK (com.umeng.umsdk:common): no Umeng server here, so no device is
 * ever given a ZID. Only the members the app calls.
 */
public class UMConfigure {

    /** The ZID Umeng's server gave this device: none here. */
    public static String getUmengZID(Context context) {
        return "";
    }
}
