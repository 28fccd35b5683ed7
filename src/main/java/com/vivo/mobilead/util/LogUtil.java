package com.vivo.mobilead.util;

import android.util.Log;

import app.crypto.StringDecoder;

import compat.logging.LogcatWriter;

public final class LogUtil {
    private static String prefix = "";
    private static boolean enabled;

    public static void logInfo(final String tag, final String msg) {
        if (!enabled) {
            return;
        }
        LogcatWriter.info(prefix + tag, msg);
    }

    public static void logError(final String tag, final String msg) {
        if (!enabled) {
            return;
        }
        LogcatWriter.error(prefix + tag, msg);
    }

    public static void logWarn(final String tag, final String msg) {
        if (!enabled) {
            return;
        }
        LogcatWriter.warn(prefix + tag, msg);
    }

    public static void logDebug(final String tag, final String msg) {
        if (!enabled) {
            return;
        }
        LogcatWriter.debug(prefix + tag, msg);
    }

    public static void logVerbose(final String tag, final String msg) {
        if (!enabled) {
            return;
        }
        LogcatWriter.verbose(prefix + tag, msg);
    }

    public static void logInfoWithThrowable(final String tag, final String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        LogcatWriter.info(prefix + tag, msg, tr);
    }

    public static void logErrorWithThrowable(final String tag, final String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        LogcatWriter.error(prefix + tag, msg, tr);
    }

    public static void logStackTrace(final Throwable tr) {
        if (!enabled) {
            return;
        }
        LogcatWriter.error(prefix + StringDecoder.decode(new byte[] {}, 168), Log.getStackTraceString(tr));
    }

}
