package com.vivo.ic;

import android.util.Log;

/** Stand-in for the phone maker's common library's logger: writes to logcat. */
public class VLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
