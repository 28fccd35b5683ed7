/*
 * Collects analytics events, adds common fields to them and sends them on through EventReporter,
 * ReportManager and AppConfigManager, all reached as singletons. Events enter through
 * processEvent, which drops filtered events, merges shared fields into the caller's map, and
 * either queues the event in AppConfigManager until initialize has completed or hands it to the
 * reporters. The shared state is the initialized flag and a foreground timer that onPageStart,
 * markActive and onPageStop keep. initialize must succeed once before events go to the reporters,
 * and onPageStop turns the timer into a duration report.
 */
package app.analytics.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.sdk.analytics.core.upload.EventReporter;
import app.settings.store.AppConfigManager;
import app.util2.Logger;
import app.util2.MmkvStore;
import app.util2.TimeSync;

import app.sdk.analytics.device.DeviceInfo;

import org.json.JSONObject;

public class AnalyticsManager {

    /**
     * Created lazily by getInstance and reused for every later call.
     */
    public static AnalyticsManager instance;
    public Context context;
    /**
     * Epoch milliseconds when foreground timing began; zero means no timing is running, so the
     * first start wins until onPageStop resets it.
     */
    public long foregroundStartTime = 0;

    /**
     * Set by markActive on every call, unlike foregroundStartTime, which markActive sets only when
     * it is zero.
     */
    public long sessionStartTime = 0;

    /**
     * Becomes true only after every step in initialize completes; while false, processEvent queues
     * events instead of reporting them.
     */
    public boolean initialized = false;

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void reportEvent(String eventName, HashMap<String, Object> params) {
        EventReporter.getInstance().reportEvent(eventName, params);
    }

    /**
     * Writes the current synced time only when the stored long reads as 0, so a value written once
     * is kept on later calls.
     */
    public void recordInstallTime() {
        long installTime = MmkvStore.getLong(StringDecoder.decodeString(new byte[]{}, 54), 0);
        if (installTime == 0) {
            MmkvStore.putLong(StringDecrypter.decryptString(new byte[]{}, 126), TimeSync.getInstance().currentTime().getTime());
        }
    }

    public void onPageStart(Activity activity) {
        Logger.logVerbose(StringDecoder.decodeString(new byte[]{}, 53), StringDecrypter.decryptString(new byte[]{}, 246) + activity.getLocalClassName());
        // Only activities implementing IBase start the foreground timer; others are only logged.
        if (activity instanceof IBase) {
            if (foregroundStartTime == 0) {
                foregroundStartTime = TimeSync.getInstance().currentTime().getTime();
            }
        }
    }

    public void reportEventWithParams(int bookID, String nodeService, String nodeKey) {
        HashMap<String, Object> record = ReportManager.getInstance().buildRecord(bookID, nodeService, nodeKey);
        String eventName = StringDecrypter.decryptString(new byte[]{}, 81);
        processEvent(eventName, record);
    }

    /**
     * Synchronized, so common fields and counter increments are applied to one event at a time.
     * Any Throwable is caught and logged, so a failing event is dropped rather than thrown to the
     * caller.
     */
    public synchronized void processEvent(String eventName, Map<String, Object> params) {
        try {
            if (isEventBlocked(eventName, params)) return;
            String event = trimEventName(eventName);
            // A non-null caller map is mutated in place by the puts below, so the caller sees the
            // added fields.
            if (params == null) {
                params = new HashMap<>();
            }
            // Two event names get extra config fields first; fillCommonParams runs after, so its
            // values win on any shared key.
            if (StringDecrypter.decryptString(new byte[]{}, 243).equals(event) || StringDecrypter.decryptString(new byte[]{}, 201).equals(event)) {
                params.putAll(AppConfigManager.getInstance().buildEventParams(event, 0));
            }
            fillCommonParams(event, params);
            // Before initialization, events are handed to AppConfigManager.storeEvent rather than
            // the reporters.
            if (!initialized) {
                AppConfigManager.getInstance().storeEvent(event, params);
            } else {
                ReportManager.getInstance().handleEvent(event, params);
                // Events that are not sent immediately are saved as JSON for a later batch upload.
                if (!reportIfSpecial(event, params)) {
                    EventReporter.getInstance().saveFailedEvent(event, new JSONObject(params).toString());
                }
                int count = EventReporter.getInstance().countEvents();
                // A batch upload starts once 30 or more events are counted, so the 30th stored
                // event triggers it.
                if (count >= 30) {
                    EventReporter.getInstance().upload();
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
            String tag = StringDecrypter.decryptString(new byte[]{}, 82);
            String msg = StringDecrypter.decryptString(new byte[]{}, 166) + t;
            Logger.logDebugMessage(tag, msg);
        }
    }

    public void persistEvent(String eventName, HashMap<String, Object> params) {
        EventReporter.getInstance().saveRecord(eventName, new JSONObject(params).toString());
        // Saves first, then asks for pending uploads, so the new record is part of that upload
        // attempt.
        EventReporter.getInstance().uploadPending();
    }

    public String getRetentionTag() {
        long firstDayTime = MmkvStore.getLong(StringDecoder.decodeString(new byte[]{}, 114), 0L);
        long currTime = TimeSync.getInstance().currentTime().getTime();
        long realGap = currTime - firstDayTime;
        // One day in milliseconds: 86,400,000.
        long period = 1000 * 60 * 60 * 24;
        // If the stored start time is missing (0), the gap equals the full current epoch time and
        // this branch is taken.
        if (realGap >= period) {
            return StringDecrypter.decryptString(new byte[]{}, 255);
        }
        return StringDecoder.decodeString(new byte[]{}, 38);
    }

    public void markActive() {
        this.sessionStartTime = TimeSync.getInstance().currentTime().getTime();
        if (foregroundStartTime == 0) {
            foregroundStartTime = TimeSync.getInstance().currentTime().getTime();
        }
    }

    public void saveStringValue(String val) {
        MmkvStore.putString(StringDecrypter.decryptString(new byte[]{}, 210), val);
    }

    public void updateParams(Map<String, Object> params) {
        AppConfigManager.getInstance().setLocalParams(params);
    }

    public void storeStringMap(String eventName, HashMap<String, String> params) {
        AppConfigManager.getInstance().sendEvent(eventName, params);
    }

    public void flushCache() {
        ModuleManager.getInstance().start();
    }

    /**
     * Returns true when the event was reported straight away, false when the caller must store it.
     */
    public final boolean reportIfSpecial(String eventName, Map<String, Object> params) {
        if (PrimaryChecker.getInstance().isSpecial(eventName)) {
            EventReporter.getInstance().reportEvent(eventName, params);
            return true;
        }
        return false;
    }

    public void initCollectors(Application application) {
        PrimaryChecker.getInstance().init();
        AppConfigManager.getInstance().loadPendingEvents();
    }

    /**
     * Returns true when the event must not go on through processEvent.
     */
    public boolean isEventBlocked(String eventName, Map<String, Object> params) {
        int session = AppConfigManager.getInstance().getSessionCount();
        // With a session count of zero, every event is blocked.
        if (session == 0) {
            Logger.logVerbose(StringDecoder.decodeString(new byte[]{}, 191), StringDecrypter.decryptString(new byte[]{}, 209));
            return true;
        }
        String filterStr = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 132), "");
        // When the stored filter string equals this constant, only events that PrimaryChecker
        // allows pass this check.
        if (StringDecrypter.decryptString(new byte[]{}, 22).equals(filterStr)) {
            if (!PrimaryChecker.getInstance().isAllowed(eventName)) {
                Logger.logVerbose(StringDecrypter.decryptString(new byte[]{}, 106), eventName + StringDecrypter.decryptString(new byte[]{}, 110) + filterStr + StringDecrypter.decryptString(new byte[]{}, 154));
                return true;
            }
        }
        int whiteIndex = PrimaryChecker.getInstance().findIndex(eventName);
        // An event found by findIndex is passed to recordHit with its params and then blocked from
        // the normal path.
        if (whiteIndex != -1) {
            Logger.logVerbose(StringDecoder.decodeString(new byte[]{}, 201), StringDecrypter.decryptString(new byte[]{}, 235) + eventName + StringDecoder.decodeString(new byte[]{}, 212) + params);
            PrimaryChecker.getInstance().recordHit(whiteIndex, eventName, params);
            return true;
        }

        return false;
    }

    public final String trimEventName(String eventName) {
        String val = eventName;
        try {
            // Null or empty names are returned unchanged; otherwise surrounding whitespace is
            // removed, so " open " becomes "open".
            if (TextUtils.isEmpty(val)) {
                return val;
            }
            val = val.trim();
            Logger.logVerbose(StringDecrypter.decryptString(new byte[]{}, 47), StringDecrypter.decryptString(new byte[]{}, 117) + val);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return val;
    }

    public void initialize(Context context) {
        // Repeat calls after a success return at once. If any step throws, initialized stays false
        // and a later call runs every step again.
        if (initialized) return;
        Logger.logVerbose(StringDecrypter.decryptString(new byte[]{}, 46), StringDecrypter.decryptString(new byte[]{}, 121));
        this.context = context;
        try {
            initDefaultConfig();
            // The steps run in this order: timing and stored counters first, then time sync,
            // reporter and device setup, then config loading, and finally an upload of pending
            // events.
            AppConfigManager.getInstance().saveInt(StringDecrypter.decryptString(new byte[]{}, 229), 0);
            PrimaryChecker.getInstance().load();
            TimeSync.getInstance().sync();
            EventReporter.getInstance().init(context);
            DeviceInfo.getInstance().loadDeviceInfo();
            ReportManager.getInstance().loadFromPreferences();
            ModuleManager.getInstance().initModules();
            AppConfigManager.getInstance().loadRemoteConfig();
            AppConfigManager.getInstance().loadLocalParams();
            EventReporter.getInstance().uploadPending();
            initialized = true;
        } catch (Throwable t) {
            t.printStackTrace();
            String tag = StringDecoder.decodeString(new byte[]{}, 23);
            String msg = StringDecrypter.decryptString(new byte[]{}, 232) + t;
            Logger.logVerbose(tag, msg);
        }

    }

    public void initDefaultConfig() {
        AppConfigManager.getInstance().markStartTime();
    }

    public void onPageStop(Activity activity) {
        Logger.logVerbose(StringDecoder.decodeString(new byte[]{}, 165), StringDecoder.decodeString(new byte[]{}, 150) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            Logger.logVerbose(StringDecoder.decodeString(new byte[]{}, 84), StringDecrypter.decryptString(new byte[]{}, 49) + foregroundStartTime);
            synchronized (AnalyticsManager.this) {
                // Locked on this instance, so reading and resetting the timer cannot interleave
                // with processEvent. Example: started at 10,000 ms and stopped at 25,000 ms
                // reports 15,000.
                if (foregroundStartTime > 0) {
                    //compute use duration
                    long currentTime = TimeSync.getInstance().currentTime().getTime();
                    // The millisecond gap is cast to int; a gap beyond Integer.MAX_VALUE wraps,
                    // and only a positive result is reported.
                    int timeUsed = (int) (currentTime - foregroundStartTime);
                    foregroundStartTime = 0;
                    if (timeUsed > 0) {
                        ReportManager.getInstance().sendReport(timeUsed);
                    }
                }
            }
            // Runs for every IBase activity stop, even when no duration was recorded.
            EventReporter.getInstance().upload();
        }
    }

    public void setUserId(String adId) {
        AppConfigManager.getInstance().updateRemoteConfig(adId);
    }

    public void fillCommonParams(String event, Map<String, Object> params) {
        // Each event gets its name, current time, a random UUID and two stored counters, each
        // incremented by 1 per event.
        params.put(StringDecoder.decodeString(new byte[]{}, 241), event);
        params.put(StringDecrypter.decryptString(new byte[]{}, 8), TimeSync.getInstance().currentTime().getTime());
        params.put(StringDecrypter.decryptString(new byte[]{}, 182), UUID.randomUUID().toString());
        params.put(StringDecrypter.decryptString(new byte[]{}, 129), AppConfigManager.getInstance().incrementInt(StringDecoder.decodeString(new byte[]{}, 10), 1));
        params.put(StringDecrypter.decryptString(new byte[]{}, 26), AppConfigManager.getInstance().incrementInt(StringDecrypter.decryptString(new byte[]{}, 100), 1));
        // Records 1 when TimeSync reports a completed sync and 0 otherwise.
        params.put(StringDecoder.decodeString(new byte[]{}, 103), TimeSync.getInstance().synced ? 1 : 0);
        // Defaults to an empty string when no value is stored.
        String adId = MmkvStore.getString(StringDecrypter.decryptString(new byte[]{}, 154), "");
        params.put(StringDecoder.decodeString(new byte[]{}, 141), adId);
        params.put(StringDecoder.decodeString(new byte[]{}, 72), TimeSync.getInstance().elapsedRealtime());
        HashMap localParams = AppConfigManager.getInstance().localParams;
        if (localParams != null && localParams.size() > 0) {
            Logger.logVerbose(StringDecrypter.decryptString(new byte[]{}, 162), StringDecrypter.decryptString(new byte[]{}, 49) + localParams);
            // Local params are merged last, so they replace common fields that use the same key.
            params.putAll(localParams);
        }
    }


}
