/*
 * Keeps one shared tracker that counts incoming events in MmkvStore and passes selected ones to a
 * registered callback. handleResult is the entry point: for one matching event code with non-null
 * parameters it calls countEvent and countValidEvent, and each reads an integer counter under a
 * prefixed key, adds one and writes it back. Forwarding needs setListener and setItems to have
 * been called first, because listener and items start null and both setters ignore null or empty
 * arguments.
 */
package analytics.events;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.Logger;
import app.util2.MmkvStore;

public class EventTracker {

    public static EventTracker instance;

    public UsageStorage.ReportCallback listener;

    public ArrayList<String> items;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * Increments the stored counter for the event code found in the parameters.
     */
    public final void countEvent(HashMap<String, String> params) {
        String msg = StringDecoder.decode(new byte[]{}, 2) + params;
        Logger.debug(StringDecrypter.decryptString(new byte[]{}, 91), msg);
        // The code is read from params under a fixed key, not taken from the handleResult
        // argument; a missing entry is added to the key as the text null.
        String eventCode = params.get(StringDecrypter.decryptString(new byte[]{}, 60));
        String key = StringDecoder.decode(new byte[]{}, 209) + eventCode;
        // The default of 0 means the first occurrence stores 1; a stored 4 becomes 5.
        int count = MmkvStore.getInt(key, 0);
        count += 1;
        key = StringDecoder.decode(new byte[]{}, 209) + eventCode;
        MmkvStore.putInt(key, count);
    }

    public void setListener(UsageStorage.ReportCallback listener) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 48) + listener);
        // A null argument is skipped, so a listener already set cannot be cleared here.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void setItems(ArrayList<String> items) {
        Logger.debug(StringDecrypter.decryptString(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 232) + String.valueOf(items));
        // Null or empty lists leave the previous list in place.
        if (items != null && items.size() > 0) {
            this.items = items;
        }
    }

    /**
     * Counts matching events and forwards them to the listener when the code is in the item list.
     */
    public void handleResult(String eventCode, HashMap<String, String> params) {
        Logger.debug(StringDecrypter.decryptString(new byte[]{}, 25), StringDecrypter.decryptString(new byte[]{}, 160) + eventCode + StringDecoder.decode(new byte[]{}, 135) + params);
        // Both counters run for every event that passes this check, even when it is not forwarded.
        if (StringDecoder.decode(new byte[]{}, 227).equals(eventCode) && params != null) {
            countEvent(params);
            countValidEvent(params);
            // Forwarding needs all three: a list is set, it contains the code, and a listener is
            // set.
            if (items != null && items.contains(eventCode) && listener != null) {
                listener.onReport(eventCode, params);
            }
        }
    }

    /**
     * Increments the stored counter only when the flag parameter is set to a non-default value.
     */
    public final void countValidEvent(HashMap<String, String> params) {
        Logger.debug(StringDecrypter.decryptString(new byte[]{}, 180), StringDecrypter.decryptString(new byte[]{}, 203) + params);
        String eventCode = params.get(StringDecrypter.decryptString(new byte[]{}, 217));
        String flag = params.get(StringDecoder.decode(new byte[]{}, 103));
        // The counter moves only when the flag is non-empty and differs from one fixed value.
        if (!TextUtils.isEmpty(flag) && !StringDecrypter.decryptString(new byte[]{}, 49).equals(flag)) {
            String key = StringDecoder.decode(new byte[]{}, 19) + eventCode;
            int count = MmkvStore.getInt(key, 0);
            count += 1;
            key = StringDecoder.decode(new byte[]{}, 19) + eventCode;
            MmkvStore.putInt(key, count);
        }
    }
}
