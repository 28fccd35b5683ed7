/*
 * Static helpers that forward each log call to the shared ConfigStore instance with an Android Log
 * priority, tag, message and optional throwable, while printAll hands a whole list to
 * ConfigStore.logAll.
 */
package app.util2;

import android.util.Log;

import java.util.List;

import app.logging.ConfigStore;

public class AdLog {

    /**
     * Uses VERBOSE priority, while every other single-message helper here uses DEBUG.
     */
    public static void logVerbose(String tag, String message) {
        ConfigStore.getInstance().log(Log.VERBOSE, tag, message, null);
    }

    /**
     * This is the only helper that passes a throwable through; the others pass null.
     */
    public static void logDebugWithThrowable(String tag, String message, Throwable tr) {
        ConfigStore.getInstance().log(Log.DEBUG, tag, message, tr);
    }

    public static void printAll(List<String> ads) {
        ConfigStore.getInstance().logAll(ads);
    }

    public static void logDebugTagged(String tag, String message) {
        ConfigStore.getInstance().log(Log.DEBUG, tag, message, null);
    }

    public static void logDebug(String tag, String message) {
        ConfigStore.getInstance().log(Log.DEBUG, tag, message, null);
    }

    public static void logDebugMessage(String tag, String message) {
        ConfigStore.getInstance().log(Log.DEBUG, tag, message, null);
    }
}
