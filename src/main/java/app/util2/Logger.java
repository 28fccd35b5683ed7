/*
 * Passes each message, with its tag, to ConfigStore's shared instance at debug, info or error
 * priority, so nothing is written while logging is switched off there. Each of the other names
 * calls the debug, info or e method of its level.
 */
package app.util2;

import android.util.Log;

import app.logging.ConfigStore;

/** The app's logger: {@link AdLog}'s members and the other names its callers use. */
public final class Logger extends AdLog {

    public static void debug(String tag, String message) {
        ConfigStore.getInstance().log(Log.DEBUG, tag, message, null);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void logMessage(String tag, String message) {
        debug(tag, message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void info(String tag, String message) {
        ConfigStore.getInstance().log(Log.INFO, tag, message, null);
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void logInfo(String tag, String message) {
        info(tag, message);
    }

    public static void logInfoTagged(String tag, String message) {
        info(tag, message);
    }

    /**
     * Logs at error priority without a throwable, so no stack trace is added.
     */
    public static void e(String tag, String message) {
        ConfigStore.getInstance().log(Log.ERROR, tag, message, null);
    }

    public static void logErrorMessage(String tag, String message) {
        e(tag, message);
    }
}
