/*
 * Routes log messages to logcat and, when enabled, to a size-capped file, with its switches read
 * once at class load through ReflectiveProperties. init records whether the app is debuggable,
 * derives a short app name from the package name, and creates the shared LogWriter once if file
 * logging is enabled or forced. Every public level method goes through splitAndLog, which builds a
 * prefixed message and passes 4000-character chunks to writeLog. Verbose and debug reach logcat
 * only when debugLogEnabled, info, warn and error always do, and every level goes to the file once
 * the writer exists.
 */
package com.vivo.httpdns.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.vivo.httpdns.device.ReflectiveProperties;

import java.io.File;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * Simple util class for log.
 */
public final class HttpDnsLogger {
    /**
     * Whether verbose and debug messages are printed to logcat.
     */
    private static final boolean debugLogEnabled =
            StringDecrypter.decrypt(new byte[]{}, 235).equals(
                    ReflectiveProperties.getStringProperty(StringDecrypter.decrypt(new byte[]{}, 155),
                            StringDecoder.decode(new byte[]{}, 96)));

    /**
     * Set only by init, so isDebuggable reports false until init has run with a non-null context.
     */
    private static boolean debuggable = false;

    /**
     * Read once at load; in init, this flag or the forceWrite argument decides whether a file
     * writer is created.
     */
    private static final boolean fileLogEnabled =
            ReflectiveProperties.getBooleanProperty(StringDecoder.decode(new byte[]{}, 202), false);

    /**
     * Requested file size in megabytes; init clamps it to 5..100, so the -1 default gives 5 MB.
     */
    private static final int logFileSizeMb =
            ReflectiveProperties.getIntProperty(StringDecrypter.decrypt(new byte[]{}, 148), -1);

    /**
     * When true, the caller's tag is moved into the message text and one fixed tag is used for
     * output.
     */
    private static final boolean showFixedTag =
            ReflectiveProperties.getBooleanProperty(StringDecrypter.decrypt(new byte[]{}, 52), true);

    private static final boolean includeThreadInfo =
            ReflectiveProperties.getBooleanProperty(StringDecoder.decode(new byte[]{}, 242), true);
    private static final boolean includeProcessName =
            ReflectiveProperties.getBooleanProperty(StringDecoder.decode(new byte[]{}, 242), true);

    /**
     * Fixed at load by comparing a property string with a constant; it is one of the two
     * conditions of internalLogEnabled.
     */
    public static final boolean isDebugVersion =
            ReflectiveProperties.getStringProperty(StringDecoder.decode(new byte[]{}, 147),
                    StringDecoder.decode(new byte[]{}, 101)).equals(StringDecrypter.decrypt(new byte[]{}, 234));

    /**
     * Logger will be used in internal logic.
     */
    public static final boolean internalLogEnabled = isDebugVersion && (debugLogEnabled || fileLogEnabled);

    /**
     * Fixed at load by comparing a property string with a constant.
     */
    public static final boolean testMode =
            ReflectiveProperties.getStringProperty(StringDecrypter.decrypt(new byte[]{}, 236),
                    StringDecoder.decode(new byte[]{}, 169)).equals(StringDecrypter.decrypt(new byte[]{}, 41));

    /**
     * Stays empty until init runs, so messages logged earlier carry an empty app name in their
     * prefix.
     */
    private static String appName = "";

    /**
     * Created at most once, under the class lock in init; while null, writeLog skips file output
     * and flush returns false.
     */
    private static LogWriter logFileWriter = null;

    private static final String ALPHA_TEXT = StringDecrypter.decrypt(new byte[]{}, 237);
    private static final String BETA_TEXT = StringDecoder.decode(new byte[]{}, 180);
    private static final String GAMMA_TEXT = StringDecrypter.decrypt(new byte[]{}, 115);
    private static final String DELTA_TEXT = StringDecrypter.decrypt(new byte[]{}, 88);
    private static final String EPSILON_TEXT = StringDecrypter.decrypt(new byte[]{}, 78);
    private static final String ZETA_TEXT = StringDecrypter.decrypt(new byte[]{}, 10);
    private static final String ETA_TEXT = StringDecrypter.decrypt(new byte[]{}, 115);
    private static final String THETA_TEXT = StringDecrypter.decrypt(new byte[]{}, 211);
    private static final String IOTA_TEXT = StringDecoder.decode(new byte[]{}, 233);
    private static final String KAPPA_TEXT = StringDecoder.decode(new byte[]{}, 136);

    /**
     * May be called more than once: appName and debuggable are refreshed on every call, but the
     * writer is only built the first time it succeeds. A null context is tolerated and simply
     * skips all setup.
     */
    public static void init(@NonNull Context context, boolean forceWrite) {
        if (context != null) {
            // Reads the flag from the context as passed, before it is replaced by the application
            // context.
            debuggable = isAppDebuggable(context);
            context = context.getApplicationContext();
            String pkgName = context.getPackageName();
            // Keeps only the text after the last separator; index > 0 means a separator at
            // position 0 or none at all leaves the name whole, e.g. a separator at index 5 of a
            // 12-character name keeps the last 6 characters.
            int index = pkgName.lastIndexOf(StringDecoder.decode(new byte[]{}, 253));
            if (index > 0) {
                pkgName = pkgName.substring(index + 1);
            }
            appName = pkgName;
        }

        if (fileLogEnabled || forceWrite) {
            if (context != null) {
                // Checking again under the lock makes concurrent init calls create just one
                // writer.
                synchronized (HttpDnsLogger.class) {
                    if (logFileWriter == null) {
                        File parent = context.getExternalFilesDir(StringDecrypter.decrypt(new byte[] {57, 111, 76, 50, 104, 113, 118, 80, 111, 100, 76, 47, 107, 47, 121, 98, 10}, 158));
                        // getExternalFilesDir returns null when external storage is unavailable;
                        // returning leaves the writer null so a later init call can retry.
                        if (parent == null) {
                            return;
                        }
                        if (!parent.exists()) {
                            if (!parent.mkdirs()) {
                                return;
                            }
                        }
                        // The writer gets appName as computed above, so the name must be set
                        // before this point.
                        logFileWriter = new LogWriter(new File(parent, StringDecrypter.decrypt(new byte[]{}, 5)), appName);
                        // Clamps to 5..100 MB before converting to bytes: 200 becomes 100 MB =
                        // 104857600 bytes, and -1 becomes 5 MB = 5242880 bytes.
                        logFileWriter.setMaxSize(Math.min(100, Math.max(5, logFileSizeMb)) * 1024 * 1024L);
                    }
                }
            }
        }
    }

    /**
     * Returns whether a writer existed to flush, not whether anything was pending.
     */
    public static boolean flush() {
        if (logFileWriter != null) {
            logFileWriter.flushPending();
            return true;
        } else {
            return false;
        }
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    /**
     * The level methods differ only in the priority and optional throwable they pass to
     * splitAndLog.
     */
    public static void verbose(String tag, String msg) {
        splitAndLog(Log.VERBOSE, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        splitAndLog(Log.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        splitAndLog(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        splitAndLog(Log.WARN, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        splitAndLog(Log.ERROR, tag, msg, null);
    }

    public static void verboseWithThrowable(String tag, String msg, Throwable tr) {
        splitAndLog(Log.VERBOSE, tag, msg, tr);
    }

    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        splitAndLog(Log.DEBUG, tag, msg, tr);
    }

    public static void infoWithThrowable(String tag, String msg, Throwable tr) {
        splitAndLog(Log.INFO, tag, msg, tr);
    }

    public static void warnWithThrowable(String tag, String msg, Throwable tr) {
        splitAndLog(Log.WARN, tag, msg, tr);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        splitAndLog(Log.ERROR, tag, msg, tr);
    }

    private static String buildMessage(String tag, String msg) {
        // Each prefix section is optional; they are joined in the order tag, app name, thread id
        // and name, then the message.
        String tags = showFixedTag ? (StringDecoder.decode(new byte[]{}, 226) + tag + StringDecoder.decode(new byte[]{}, 46)) : "";
        String process = includeProcessName ? (StringDecoder.decode(new byte[]{}, 117) + appName + StringDecoder.decode(new byte[]{}, 232)) : "";
        String threadInfo = includeThreadInfo ? (StringDecoder.decode(new byte[]{}, 150) + Thread.currentThread().getId()
                + StringDecoder.decode(new byte[]{}, 75) + Thread.currentThread().getName()
                + StringDecoder.decode(new byte[]{}, 169)) : "";

        return tags + process + threadInfo + msg;
    }

    /**
     * Writes the message in chunks of at most 4000 characters.
     */
    private static void splitAndLog(int priority, String tag, String msg, Throwable tr) {
        // The message is built before the tag is replaced, so the caller's tag is kept inside the
        // text.
        String buildMsg = buildMessage(tag, msg);
        if (showFixedTag) {
            /* the original tag is already part of the message */
            tag = StringDecrypter.decrypt(new byte[]{}, 116);
        }
        // A 9000-character message is sent as three chunks of 4000, 4000 and 1000 characters, each
        // with the same throwable. An empty message produces no call at all, so its throwable is
        // not logged either.
        for (int pos = 0; pos < buildMsg.length(); pos += 4000) {
            writeLog(priority, tag, buildMsg.length() < pos + 4000 ? buildMsg.substring(pos) : buildMsg.substring(pos, pos + 4000), tr);
        }
    }

    /**
     * Priorities other than the five handled cases are ignored.
     */
    private static void writeLog(int priority, String tag, String msg, Throwable tr) {
        try {
            switch (priority) {
                case Log.VERBOSE:
                    if (debugLogEnabled) {
                        if (tr != null) {
                            compat.logging.LogcatWriter.verbose(tag, msg, tr);
                        } else {
                            compat.logging.LogcatWriter.verbose(tag, msg);
                        }
                    }

                    if (logFileWriter != null) {
                        logFileWriter.verbose(tag, msg, tr);
                    }
                    break;
                case Log.DEBUG:
                    if (debugLogEnabled) {
                        if (tr != null) {
                            compat.logging.LogcatWriter.debug(tag, msg, tr);
                        } else {
                            compat.logging.LogcatWriter.debug(tag, msg);
                        }
                    }

                    if (logFileWriter != null) {
                        logFileWriter.debug(tag, msg, tr);
                    }
                    break;
                case Log.INFO:
                    if (tr != null) {
                        compat.logging.LogcatWriter.info(tag, msg, tr);
                    } else {
                        compat.logging.LogcatWriter.info(tag, msg);
                    }
                    if (logFileWriter != null) {
                        logFileWriter.info(tag, msg, tr);
                    }
                    break;
                case Log.WARN:
                    if (tr != null) {
                        compat.logging.LogcatWriter.warn(tag, msg, tr);
                    } else {
                        compat.logging.LogcatWriter.warn(tag, msg);
                    }
                    if (logFileWriter != null) {
                        logFileWriter.warning(tag, msg, tr);
                    }
                    break;
                case Log.ERROR:
                    if (tr != null) {
                        compat.logging.LogcatWriter.error(tag, msg, tr);
                    } else {
                        compat.logging.LogcatWriter.error(tag, msg);
                    }
                    if (logFileWriter != null) {
                        logFileWriter.error(tag, msg, tr);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception from either sink is caught and reported straight to Log, so callers
            // never see it. If logcat throws, the file write for that chunk is skipped.
            Log.e(StringDecoder.decode(new byte[]{}, 103), StringDecrypter.decrypt(new byte[]{}, 56) + e);
        }
    }

    /**
     * Any failure reading ApplicationInfo leaves the result false.
     */
    private static boolean isAppDebuggable(Context context) {
        boolean ret = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            ret = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            // Logged through infoWithThrowable, which always reaches logcat; on the first init
            // call the file writer does not exist yet, so the file does not get this line.
            if (internalLogEnabled) {
                infoWithThrowable(StringDecrypter.decrypt(new byte[]{}, 97),
                        StringDecoder.decode(new byte[]{}, 186), e);
            }
        }
        // Reports the computed flag only when internal logging is on.
        if (internalLogEnabled) {
            info(StringDecrypter.decrypt(new byte[]{}, 119),
                    StringDecoder.decode(new byte[]{}, 231) + ret);
        }
        return ret;
    }
}
