/*
 * Stand-in for the union SDK's logger: writes to logcat under the SDK's prefix.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

public class LOG {

    public static boolean DEBUG = false;

    private static LopPrefix prefix = LopPrefix.SDK;

    /** The side of the SDK that writes: the SDK itself, or its link to the service app. */
    public enum LopPrefix {
        SDK, SDKTOAPK
    }

    public static void init(LopPrefix lopPrefix) {
        prefix = lopPrefix;
    }

    private static String tag(String tag) {
        return prefix + "-" + tag;
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag(tag), msg, t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(tag(tag), msg, t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag(tag), msg, t);
    }
}
