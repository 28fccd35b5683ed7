/*
 * Thin wrappers over android.util.Log that put a fixed prefix on every tag and return Log's
 * result.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import app.crypto.StringDecoder;

public final class Logs {
    private static String prefixTag(String tag) {
        // String.valueOf turns a null tag into "null", so concat never receives null.
        String pagtag = String.valueOf(tag);
        return StringDecoder.decode(new byte[0], 73).concat(pagtag);
    }

    public static int logError(String tag, String msg) {
        return Log.e(prefixTag(tag), msg);
    }

    public static int logInfo(String tag, String msg) {
        return Log.i(prefixTag(tag), msg);
    }

    public static int logErrorWithCause(String tag, String msg, Throwable e) {
        return Log.e(prefixTag(tag), msg, e);
    }
}
