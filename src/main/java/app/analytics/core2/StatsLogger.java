/*
 * Static helpers that send analytics events to EventTracker, report start-up stages with elapsed
 * time, and fetch text over HTTP on a pool thread. logEvent and logKeyValue wrap one key/value
 * pair in a map and pass it through report to sendEvent, which copies the map and tracks it.
 * setLogLevel uses startTime and logLevel, which persist across calls: the first accepted call
 * fixes the start time, and only rising levels produce events. fetchConfig posts to a URL and
 * hands the response body, or an empty string on failure, to a callback.
 */
package app.analytics.core2;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.evtelin.EventTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.settings.store.ThreadPoolManager;
import app.net.http.HttpHelper;
import app.net.http.HttpResponse;
import app.util2.Logger;
import app.util2.MmkvStore;
import app.util2.SessionTimer;

public final class StatsLogger {

    /**
     * Zero means no level has been accepted yet.
     */
    public static long startTime = 0;
    /**
     * Starting at -1 lets any level of 0 or more pass the first check.
     */
    public static int logLevel = -1;

    public static void logEvent(String event) {
        logKeyValue(event, event);
    }

    public static void sendEvent(String event, Map<String, String> data, boolean immediate) {
        // The values are copied into an Object-valued map for EventTracker. A null data map sends
        // the event with no params.
        HashMap<String, Object> params = new HashMap<>();

        if (data != null) {
            Set<String> keys = data.keySet();
            for (String key : keys) {
                params.put(key, data.get(key));
            }
        }

        String message = StringDecoder.decode(new byte[]{}, 41) + event;
        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 192), message);

        EventTracker.trackEventMapped(event, params);
    }

    public static void report(String event, Map<String, String> data) {
        sendEvent(event, data, false);
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void logKeyValue(String key, String value) {
        Map<String, String> data = new ArrayMap<>(1);
        data.put(key, value);
        report(key, data);
    }

    public static void setLogLevel(int level) {
        // Each level is reported only once, and only when it is higher than the last one
        if (level <= logLevel) return;

        logLevel = level;

        // Only the first accepted level starts the clock, so every later elapsed value is measured
        // from that moment.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        // Levels other than 1, 2 or 3 still raise logLevel, but they report nothing because event
        // stays empty.
        String event = "";
        switch (logLevel) {
            case 1:
                event = StringDecoder.decode(new byte[]{}, 105);
                break;
            case 2:
                event = StringDecoder.decode(new byte[]{}, 173);
                break;
            case 3:
                event = StringDecoder.decode(new byte[]{}, 135);
                break;
            default:
                break;
        }

        if (event.length() > 0) {
            Map<String, String> params = new ArrayMap<>(1);
            params.put(StringDecrypter.decode(new byte[]{}, 160), Build.CPU_ABI);
            long elapsed = System.currentTimeMillis() - startTime;
            String elapsedStr = "";

            // Capped at ten minutes, otherwise rounded down to 100 ms
            if (elapsed > 10 * 60 * 1000) {
                elapsed = 10 * 60 * 1000;
            } else if (elapsed < 0) {
                elapsed = -1;
            } else {
                // For example, 12345 ms becomes 12300.
                elapsed = (elapsed / 100) * 100;
            }

            elapsedStr += elapsed;
            params.put(StringDecrypter.decode(new byte[]{}, 131), elapsedStr);

            // When the event matches this decoded name, an extra event with the same params is
            // reported before the level's own event.
            if (event.equals(StringDecoder.decode(new byte[]{}, 158))) {
                report(StringDecoder.decode(new byte[]{}, 68), params);
            }

            report(event, params);

            if (TextUtils.equals(event, StringDecrypter.decode(new byte[]{}, 5))) {
                // The session timer's elapsed milliseconds are sent only while the stored int read
                // here is still 0.
                if (MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 168), 0) == 0) {
                    HashMap<String, String> dict = new HashMap<String, String>();
                    String appbase = SessionTimer.sharedInstance().elapsedMillis() + "";
                    dict.put(StringDecrypter.decode(new byte[]{}, 29), appbase);
                    MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 138), 1);
                    report(StringDecoder.decode(new byte[]{}, 185), dict);
                }
            }
        }
    }

    public interface ResultCallback {
        void onResult(String data);
    }

    public static void fetchConfig(final String url, final ResultCallback callback) {
        String base = StringDecrypter.decode(new byte[]{}, 171) + url;
        Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 6), base);

        // The request runs on the pool, so the callback is invoked on a pool thread, not on the
        // caller's thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Posts an empty body to the plain url. The prefixed string above is only for
                // logging.
                HttpResponse response = new HttpHelper().postString(url, "");
                // Any status other than 200 gives the callback an empty string, so an empty body
                // and a failure look the same to callers.
                if (response.getCode() == 200) {
                    String text = StringDecrypter.decode(new byte[]{}, 171) + response.getBody();
                    Logger.logDebugMessage(StringDecrypter.decode(new byte[]{}, 84), text);

                    if (callback != null) {
                        callback.onResult(response.getBody());
                    }
                } else {
                    if (callback != null) {
                        callback.onResult("");
                    }
                    Logger.logDebugMessage(StringDecoder.decode(new byte[]{}, 39),
                            StringDecrypter.decode(new byte[]{}, 43));
                }
            }
        });
    }
}
