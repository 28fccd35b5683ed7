/*
 * Tracks analytics events and sends milestone and alert messages through sendEvent, which forwards
 * each one to StatsLogger and EventTracker. recordEvent counts every event, keeps a short list of
 * recent timestamps and marks a failure in a 16-slot ring. recordSuccess overwrites a ring slot
 * with a success mark. When six slots hold failures, the ring is cleared and an alert is sent.
 * checkRateLimit separately counts calls per 60000-tick window and sends an alert after 100 calls.
 * The ring is guarded by synchronizing on ringBuffer; the other counters are updated without a
 * lock.
 */
package ad.adapter.base;

import android.text.TextUtils;

import com.device.DeviceInfoHelper;
import com.evtelin.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.analytics.core2.StatsLogger;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.push.registry.SingletonRegistry;
import app.util2.Logger;

public class EventReporter extends SingletonRegistry {

    /**
     * Created eagerly and returned by getInstance, so all callers share the same counters and
     * ring.
     */
    public static final EventReporter instance = new EventReporter();
    // Slot states: 1 marks a success, 2 marks a failure
    public final int[] ringBuffer = new int[16];
    /**
     * Never holds more than nine entries, because recordEvent only adds while the size is below
     * nine or after removing the oldest entry.
     */
    public ArrayList<Long> recentTimestamps;
    /**
     * Equals the number of ring slots currently holding 2, kept in step by recordEvent and
     * recordSuccess.
     */
    public int failureCount;
    public int windowCount;
    public long windowStartTime;
    public int eventCount;
    /**
     * Keeps growing past 16; each write uses ringHead % 16, so it wraps and overwrites the oldest
     * slot.
     */
    public int ringHead;
    public int retryCount;
    public EventReporter() {
        recentTimestamps = new ArrayList<Long>();
    }

    public static EventReporter getInstance() {
        return instance;
    }

    public final void onRateLimited() {
        logMessage(StringDecrypter.decryptString(new byte[]{}, 136));
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 125), StringDecrypter.decryptString(new byte[]{}, 113));
    }

    public void recordEvent(String event) {
        // These counters rise before the isAllowed filter, so filtered events still reach the
        // milestones; event must be non-null because equals is called on it here.
        eventCount++;
        if (event.equals(StringDecoder.decode(new byte[]{}, 84))) {
            retryCount++;
        }

        // Keeps up to nine timestamps; once full, a new event close to the oldest one clears the history
        if (recentTimestamps.size() < 9) {
            recentTimestamps.add(DeviceInfoHelper.getElapsedRealtime());
        } else if (recentTimestamps.size() == 9) {
            // For example, if the oldest entry is 1000 and now is 1100, the span of 100 is not
            // above 180, so the history is cleared instead of shifted.
            long timeSpan = DeviceInfoHelper.getElapsedRealtime() - recentTimestamps.get(0);
            if (timeSpan > 180) {
                recentTimestamps.remove(0);
                recentTimestamps.add(DeviceInfoHelper.getElapsedRealtime());

            } else {
                recentTimestamps.clear();
                logMessage(StringDecrypter.decryptString(new byte[]{}, 95));
            }
        }
        // Runs after the increments, so a milestone fires on the call that reaches it; the
        // counters are never reset, so each milestone fires at most once.
        reportStatus();
        if (!isAllowed(event)) {
            return;
        }

        synchronized (ringBuffer) {
            Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 60) + ringHead + StringDecrypter.decryptString(new byte[]{}, 190) + failureCount);
            int idx = ringHead % 16;
            // Only counts a new failure when the slot did not already hold one, which keeps
            // failureCount equal to the failure slots after a wrap.
            if (ringBuffer[(idx)] != 2) {
                failureCount++;
            }
            ringBuffer[ringHead % 16] = 2;
            ringHead++;
            Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 175) + ringHead + StringDecoder.decode(new byte[]{}, 52) + failureCount);

            // For example, six failures in a row with no success fill slots 0 to 5 and trigger the
            // reset on the sixth call.
            if (failureCount >= 6) {
                reportBufferFull();
                ringHead = 0;
                failureCount = 0;
                // Copies a fresh all-zero array over the ring, so no old mark affects the next
                // count.
                System.arraycopy(new int[16], 0, ringBuffer, 0, 16);
            }
        }
    }

    public void reportStatus() {
        switch (eventCount) {
            case 20:
                logMessage(StringDecrypter.decryptString(new byte[]{}, 154));
                break;
            case 30:
                logMessage(StringDecoder.decode(new byte[]{}, 19));
                break;
            case 40:
                logMessage(StringDecoder.decode(new byte[]{}, 247));
                break;
            case 50:
                logMessage(StringDecrypter.decryptString(new byte[]{}, 235));
                break;
        }
        // Checks retryCount independently of eventCount, so both switches can send a message on
        // the same call.
        switch (retryCount) {
            case 10:
                logMessage(StringDecrypter.decryptString(new byte[]{}, 21));
                break;
            case 20:
                logMessage(StringDecrypter.decryptString(new byte[]{}, 162));
                break;
            case 30:
                logMessage(StringDecrypter.decryptString(new byte[]{}, 207));
                break;
        }
    }

    public final boolean isAllowed(String event) {
        // Rejects null or empty input, then rejects any event whose lowercase form contains one of
        // three substrings.
        if (TextUtils.isEmpty(event)) return false;
        String lower = event.toLowerCase();
        if (lower.contains(StringDecoder.decode(new byte[]{}, 7))) return false;
        if (lower.contains(StringDecrypter.decryptString(new byte[]{}, 165))) return false;
        if (lower.contains(StringDecrypter.decryptString(new byte[]{}, 2))) return false;
        return true;
    }

    public final void reportBufferFull() {
        logMessage(StringDecoder.decode(new byte[]{}, 239));
        Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 157));
    }

    public void logMessage(String message) {
        sendEvent(message, null);
    }

    public void recordSuccess(String event) {
        if (!isAllowed(event)) return;
        synchronized (ringBuffer) {
            Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 107), StringDecoder.decode(new byte[]{-119, -26, -120, -31, -107, -6, -120, -37, -77, -36, -85, -117, -85, -117, -24, -124, -19, -114, -27, -92, -54, -82, -3, -107, -6, -115, -50, -95, -44, -70, -50, -67, -99, -96, -128}, 228) + ringHead + StringDecrypter.decryptString(new byte[]{}, 207) + failureCount);
            int idx = ringHead % 16;
            // Replacing a failure mark lowers the count; replacing an empty or success slot leaves
            // it unchanged.
            if (ringBuffer[(idx)] == 2) {
                failureCount--;
            }
            ringBuffer[ringHead % 16] = 1;
            ringHead++;
        }
    }

    public void sendWithParams(Map<String, String> params) {
        sendEvent(StringDecoder.decode(new byte[]{}, 3), params);
        Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 187));
    }

    public void checkRateLimit(String event) {
        if (!isAllowed(event)) return;
        String msg = StringDecoder.decode(new byte[]{}, 191) + windowCount + StringDecrypter.decryptString(new byte[]{}, 82) + windowStartTime;
        Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 222), msg);
        long now = DeviceInfoHelper.getElapsedRealtime();
        long elapsed = now - windowStartTime;
        // A negative span restarts the window too; since windowStartTime starts at 0, the first
        // call usually starts a new window.
        if (elapsed > 60000 || elapsed < 0) {
            windowStartTime = DeviceInfoHelper.getElapsedRealtime();
            windowCount = 0;
        }
        windowCount++;
        // The 101st call inside a single window sends the alert and starts a new window with a
        // count of 0.
        if (windowCount > 100) {
            windowStartTime = DeviceInfoHelper.getElapsedRealtime();
            windowCount = 0;
            onRateLimited();
        }
    }

    public void sendEvent(String eventName, Map<String, String> params) {
        // Only calls without params go to logEvent; calls with params go to report.
        if (params != null) {
            StatsLogger.report(eventName, params);
        } else {
            StatsLogger.logEvent(eventName);
        }
        // Exceptions from the tracker are swallowed, so a failure there leaves the StatsLogger
        // call above in effect.
        try {
            Map<String, Object> converted = new HashMap<String, Object>();
            if (params != null) converted.putAll(params);
            EventTracker.trackEventMapped(eventName, converted);
        } catch (Exception ignored) {
        }
    }
}
