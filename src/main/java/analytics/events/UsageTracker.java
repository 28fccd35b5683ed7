/*
 * Measures elapsed time in whole seconds on the elapsed-realtime clock and persists running
 * totals. startSession sets the mark, and each accumulate call, directly or through flush, adds
 * the whole seconds since the mark to the session and total counters. The today and recent
 * counters grow only when isToday and isRecent hold, and then the mark is reset. isToday compares
 * a stored date string with todayDate, and isRecent checks that a stored wall-clock timestamp lies
 * within 24 hours. The counters start at zero in this class and are written to the store but never
 * read back here.
 */
package analytics.events;

import com.device.DeviceInfoHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.MmkvStore;

public class UsageTracker {
    /**
     * Elapsed-realtime milliseconds of the last mark. Zero means no session, and accumulate does
     * nothing until startSession sets it.
     */
    public long sessionStart;
    public long sessionUsage;
    public long recentUsage;
    public long todayUsage;
    public long totalUsage;

    public boolean isToday() {
        String key = StringDecoder.decode(new byte[]{}, 154);
        String defaultValue = "";
        String savedDate = MmkvStore.getString(key, defaultValue);
        String today = todayDate();
        return savedDate.equals(today);
    }

    public void flush() {
        accumulate();
    }

    public void onStop() {
    }

    // True when the saved timestamp lies within the last 24 hours.
    public boolean isRecent() {
        long currentMillis = System.currentTimeMillis();
        String key = StringDecoder.decode(new byte[]{}, 191);
        long defaultValue = 0L;
        long savedMillis = MmkvStore.getLong(key, defaultValue);
        long diff = currentMillis - savedMillis;
        boolean afterSave;
        boolean withinWindow;
        // A saved time equal to or later than now counts as not recent. With the default of 0,
        // diff is the whole current epoch time, far above one day, so the result is false.
        if (diff > 0) {
            afterSave = true;
        } else {
            afterSave = false;
        }
        if (afterSave) {
            // 86,400,000 fits in an int, so the product is computed as an int and then widened to
            // long.
            long oneDayMillis = 24 * 60 * 60 * 1000;
            long windowLimit = oneDayMillis;
            if (diff <= windowLimit) {
                withinWindow = true;
            } else {
                withinWindow = false;
            }
        } else {
            withinWindow = false;
        }
        return withinWindow;
    }

    // Adds the seconds elapsed since the last mark to the counters and persists them.
    public void accumulate() {
        boolean hasStart;
        if (sessionStart > 0L) {
            hasStart = true;
        } else {
            hasStart = false;
        }
        if (hasStart) {
            long nowMillis = DeviceInfoHelper.getElapsedRealtime();
            long delta = nowMillis - sessionStart;
            long seconds;
            boolean hasSeconds;
            boolean isToday;
            boolean isRecent;
            // Integer division drops the remainder: a delta of 2,500 ms gives 2 seconds. The mark
            // is reset afterwards, so the 500 ms is not carried into the next call.
            seconds = delta / 1000L;
            // A delta under 1,000 ms gives 0 seconds, so nothing is stored, yet the mark is still
            // reset below.
            if (seconds > 0L) {
                hasSeconds = true;
            } else {
                hasSeconds = false;
            }
            if (hasSeconds) {
                sessionUsage += seconds;
                totalUsage += seconds;
                String totalKey = StringDecoder.decode(new byte[]{}, 17);
                // The total is stored before the date and window checks, so it is updated on every
                // call with at least one second.
                MmkvStore.putLong(totalKey, totalUsage);
                isToday = isToday();
                if (isToday) {
                    todayUsage += seconds;
                    String todayKey = StringDecoder.decode(new byte[]{}, 79);
                    MmkvStore.putLong(todayKey, todayUsage);
                }
                isRecent = isRecent();
                if (isRecent) {
                    recentUsage += seconds;
                    String recentKey = StringDecrypter.decryptString(new byte[]{}, 82);
                    MmkvStore.putLong(recentKey, recentUsage);
                }
            }
            // Reads the clock again instead of reusing nowMillis, so the time spent on the store
            // writes above falls into the next interval.
            sessionStart = DeviceInfoHelper.getElapsedRealtime();
        }
    }

    public void onPause() {
    }

    public void startSession() {
        sessionStart = DeviceInfoHelper.getElapsedRealtime();
    }

    public final String todayDate() {
        // A fixed locale keeps the formatted date identical across device locale settings, so the
        // string equality in isToday stays consistent.
        Locale locale = Locale.CHINA;
        String pattern = StringDecoder.decode(new byte[]{}, 169);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, locale);
        long millis = System.currentTimeMillis();
        Date date = new Date(millis);
        return formatter.format(date);
    }
}
