/*
 * Sends each log line to android.util.Log at the given priority unless logging was switched off
 * through saveEnabled. The single shared instance holds that switch, which is on from the start.
 */
package app.logging;

import android.util.Log;

import java.util.List;

/** Where the app's log lines go: android's log, while logging is switched on. */
public final class ConfigStore {

    private static final ConfigStore INSTANCE = new ConfigStore();

    /**
     * volatile so that a switch made on one thread is seen by the threads that log.
     */
    private volatile boolean enabled = true;

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public void saveEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void log(int priority, String tag, String message, Throwable tr) {
        if (!enabled) {
            return;
        }
        Log.println(priority, tag, tr == null ? String.valueOf(message) : message + '\n' + Log.getStackTraceString(tr));
    }

    public void logAll(List<String> lines) {
        if (lines == null) {
            return;
        }
        for (String line : lines) {
            log(Log.DEBUG, "AdLog", line, null);
        }
    }
}
