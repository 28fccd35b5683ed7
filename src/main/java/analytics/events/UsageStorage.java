/*
 * Reads per-suffix usage values from the MmkvStore key-value store, and forwards reports, item
 * lists and callbacks to the EventTracker singleton. Each getter builds its key by appending the
 * caller's suffix to a prefix from a decoder call with its own numeric argument, so the same
 * suffix reaches a separate stored entry in each getter.
 */
package analytics.events;

import java.util.ArrayList;
import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.MmkvStore;

public class UsageStorage {
    /**
     * Set on the first getInstance call and kept afterwards; it is public, so other code can read
     * or replace it directly.
     */
    public static UsageStorage instance;

    public static UsageStorage getInstance() {
        if (instance == null) {
            UsageStorage storage = new UsageStorage();
            instance = storage;
        }
        return instance;
    }

    public int getIntValue(String suffix) {
        String key = StringDecoder.decode(new byte[]{}, 19) + suffix;
        int defaultValue = 0;
        return MmkvStore.getInt(key, defaultValue);
    }

    public long getLongValue(String suffix) {
        String key = StringDecoder.decode(new byte[]{}, 29) + suffix;
        // Falls back to -1 when nothing is stored under the key, whereas getIntValue and getCount
        // fall back to 0 and getFlag to false.
        long defaultValue = -1L;
        return MmkvStore.getLong(key, defaultValue);
    }

    public boolean getFlag(String suffix) {
        String key = StringDecrypter.decryptString(new byte[]{}, 30) + suffix;
        boolean defaultValue = false;
        return MmkvStore.getBoolean(key, defaultValue);
    }

    public int getCount(String suffix) {
        String key = StringDecoder.decode(new byte[]{}, 209) + suffix;
        int defaultValue = 0;
        return MmkvStore.getInt(key, defaultValue);
    }

    /**
     * Hands the key and map to EventTracker unchanged; this class keeps no copy and no state of
     * its own.
     */
    public void report(String key, HashMap<String, String> data) {
        EventTracker tracker = EventTracker.getInstance();
        tracker.handleResult(key, data);
    }

    public void submitList(ArrayList<String> items) {
        EventTracker tracker = EventTracker.getInstance();
        tracker.setItems(items);
    }

    public void addCallback(ReportCallback callback) {
        EventTracker tracker = EventTracker.getInstance();
        tracker.setListener(callback);
    }

    /**
     * The signature matches report, and any instance passed to addCallback is registered through
     * EventTracker.setListener.
     */
    public interface ReportCallback {
        void onReport(String key, HashMap<String, String> data);
    }
}
