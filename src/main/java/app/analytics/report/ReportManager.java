/*
 * Keeps one reporting identity (device, user, account and channel ids) and a list of pending flow
 * records in static fields, and persists them to MmkvStore. loadFromPreferences restores that
 * state, and handleEvent passes incoming events to applyConfig, which updates it and writes it
 * back. sendReport then reads the same fields, prunes expired records once, merges in the remote
 * config and hands one event map to AnalyticsManager. All methods share the static fields, so
 * every instance sees the same state.
 */
package app.analytics.report;

import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.util2.MmkvStore;
import app.util2.Logger;
import app.util2.TimeSync;
import app.settings.store.AppConfigManager;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportManager {
    public static ReportManager instance = null;
    /**
     * JSON array of flow records, each holding a flow id, start time, end time and question; it
     * stays null until a record is first created or restored.
     */
    public static JSONArray pendingRecords = null;
    public static String deviceId = "";
    public static String userId = "";
    public static String accountId = "";
    public static String channelId = "";
    /**
     * Guards the expiry pass so that it runs at most once, since nothing in this class resets it
     * after it is set.
     */
    public static boolean expiredChecked = false;

    /**
     * Everything runs inside one catch of Throwable, so a bad value stops the rest of the event
     * but keeps what was already applied. For example, a non-String value throws
     * ClassCastException after deviceId has already been saved.
     */
    public static void applyConfig(Map<String, Object> event) {
        try {
            // 设置deviceId
            if (event.containsKey(StringDecrypter.decryptString(new byte[]{}, 223))) {
                deviceId = (String) event.get(StringDecrypter.decryptString(new byte[]{}, 138));
                savePreference(StringDecrypter.decryptString(new byte[]{}, 189), deviceId);
            }

            // 设置userId/accountId/channelId
            if (event.containsKey(StringDecrypter.decryptString(new byte[]{}, 94))) {
                // The type value picks which single id the value updates; an unrecognised type
                // changes nothing.
                String type = (String) event.get(StringDecoder.decryptString(new byte[]{}, 29));
                String value = (String) event.get(StringDecrypter.decryptString(new byte[]{}, 181));

                if (TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 132), type)) {
                    userId = value;
                    savePreference(StringDecoder.decryptString(new byte[]{}, 215), userId);
                } else if (TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 191), type)) {
                    accountId = value;
                    savePreference(StringDecrypter.decryptString(new byte[]{}, 187), accountId);
                } else if (TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 30), type)) {
                    channelId = value;
                    savePreference(StringDecrypter.decryptString(new byte[]{}, 10), channelId);
                }
            }

            // A flow event upserts a record by flow id. Absent optional fields are stored as empty
            // strings, not left unchanged.
            if (event.containsKey(StringDecoder.decryptString(new byte[]{}, 240))) {
                String flowId = (String) event.get(StringDecrypter.decryptString(new byte[]{}, 78));
                String startTime = "";
                String endTime = "";
                String question = "";

                if (event.containsKey(StringDecrypter.decryptString(new byte[]{}, 119))) {
                    startTime = (String) event.get(StringDecoder.decryptString(new byte[]{}, 179));
                }

                if (event.containsKey(StringDecrypter.decryptString(new byte[]{}, 78))) {
                    endTime = (String) event.get(StringDecrypter.decryptString(new byte[]{}, 32));
                }

                if (event.containsKey(StringDecrypter.decryptString(new byte[]{}, 26))) {
                    question = (String) event.get(StringDecoder.decryptString(new byte[]{}, 110));
                }

                // 更新pendingRecords
                boolean isNewRecord = true;
                // Records that lack the id key are skipped, and the first match is overwritten in
                // place, so duplicates later in the array are left as they are.
                if (pendingRecords != null && pendingRecords.length() > 0) {
                    for (int i = 0; i < pendingRecords.length(); i++) {
                        JSONObject record = (JSONObject) pendingRecords.get(i);
                        if (!record.has(StringDecrypter.decryptString(new byte[]{}, 209))) {
                            continue;
                        }
                        if (!TextUtils.equals(record.getString(StringDecrypter.decryptString(new byte[]{}, 68)), flowId)) {
                            continue;
                        }
                        record.put(StringDecoder.decryptString(new byte[]{}, 123), flowId);
                        record.put(StringDecoder.decryptString(new byte[]{}, 57), startTime);
                        record.put(StringDecrypter.decryptString(new byte[]{}, 31), endTime);
                        record.put(StringDecoder.decryptString(new byte[]{}, 101), question);

                        isNewRecord = false;
                        break;
                    }
                } else if (pendingRecords == null) {
                    pendingRecords = new JSONArray();
                }

                if (isNewRecord) {
                    JSONObject record = new JSONObject();
                    record.put(StringDecrypter.decryptString(new byte[]{}, 190), flowId);
                    record.put(StringDecoder.decryptString(new byte[]{}, 94), startTime);
                    record.put(StringDecrypter.decryptString(new byte[]{}, 88), endTime);
                    record.put(StringDecoder.decryptString(new byte[]{}, 28), question);
                    pendingRecords.put(record);
                }

                // The whole array is stored again as one JSON string on each flow event, so the
                // stored copy matches memory after every upsert.
                savePreference(StringDecoder.decryptString(new byte[]{}, 153), pendingRecords.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the object lazily on the first call and returns that same object afterwards; the
     * object itself holds no state.
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    /**
     * Null and empty values are not written, so a blank id keeps the previously stored value
     * instead of clearing it.
     */
    public static void savePreference(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            MmkvStore.putString(key, value);
        }
    }

    public static void removeExpiredRecords() {
        // Returns before setting the flag when the synced clock reads zero, so a later call can
        // still run the pass.
        if (TimeSync.getInstance().currentTime().getTime() == 0) {
            return;
        }

        if (!expiredChecked) {
            expiredChecked = true;

            if (pendingRecords != null && pendingRecords.length() > 0) {
                for (int i = 0; i < pendingRecords.length(); i++) {
                    try {
                        JSONObject record = (JSONObject) pendingRecords.get(i);
                        if (record.has(StringDecoder.decryptString(new byte[]{}, 221))) {
                            String startTime = record.getString(StringDecoder.decryptString(new byte[]{}, 24));

                            // The code expects the start time and the formatted current date to
                            // split into at least year, month and day as their first three numeric
                            // fields. A short or non-numeric field throws, which the per-record
                            // catch absorbs, and the loop moves on to the next record.
                            String[] timeArr = startTime.split(StringDecrypter.decryptString(new byte[]{}, 175));

                            Date nowDate = new Date(TimeSync.getInstance().currentTime().getTime());
                            String format = StringDecoder.decryptString(new byte[]{}, 21);
                            // The pattern is formatted with the default locale, and the result is
                            // compared field by field with the record's start time.
                            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
                            String now = dateFormat.format(nowDate);
                            String[] nowArr = now.split(StringDecoder.decryptString(new byte[]{}, 12));

                            // 按年、月、日依次比较，今天晚于记录日期即为过期
                            if (Integer.parseInt(nowArr[0]) > Integer.parseInt(timeArr[0])
                                    || Integer.parseInt(nowArr[0]) == Integer.parseInt(timeArr[0])
                                    && Integer.parseInt(nowArr[1]) > Integer.parseInt(timeArr[1])
                                    || Integer.parseInt(nowArr[0]) == Integer.parseInt(timeArr[0])
                                    && Integer.parseInt(nowArr[1]) == Integer.parseInt(timeArr[1])
                                    && Integer.parseInt(nowArr[2]) > Integer.parseInt(timeArr[2])
                            ) {
                                // JSONArray.remove exists only from API 19. On older devices
                                // expired records stay in the list. The decrement makes the loop
                                // revisit the index that the next record shifted into.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    pendingRecords.remove(i);
                                    i--;
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Restores the shared state from storage, with empty strings as the defaults for missing ids.
     * If the stored records do not parse, pendingRecords keeps its current value.
     */
    public void loadFromPreferences() {
        deviceId = MmkvStore.getString(StringDecrypter.decryptString(new byte[]{}, 217), "");

        userId = MmkvStore.getString(StringDecoder.decryptString(new byte[]{}, 44), "");

        accountId = MmkvStore.getString(StringDecoder.decryptString(new byte[]{}, 5), "");

        channelId = MmkvStore.getString(StringDecrypter.decryptString(new byte[]{}, 102), "");

        String pendingRecordsStr = MmkvStore.getString(StringDecoder.decryptString(new byte[]{}, 183), "");

        if (pendingRecordsStr.length() > 0) {
            try {
                pendingRecords = new JSONArray(pendingRecordsStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first event name only sets the device id. Either of two other names runs the full
     * applyConfig update.
     */
    public void handleEvent(String eventName, Map<String, Object> event) {
        if (TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 157), eventName)) {

            if (event.containsKey(StringDecrypter.decryptString(new byte[]{}, 129))) {

                deviceId = (String) event.get(StringDecrypter.decryptString(new byte[]{}, 86));

                savePreference(StringDecoder.decryptString(new byte[]{}, 69), deviceId);
            }
        }

        if (TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 91), eventName)

                || TextUtils.equals(StringDecoder.decryptString(new byte[]{}, 169), eventName)) {
            applyConfig(event);
        }
    }

    /**
     * Builds the report map. timeUsed is sent as a decimal string, and only non-empty ids are
     * included.
     */
    public void sendReport(int timeUsed) {
        Logger.logDebugTagged(StringDecoder.decryptString(new byte[]{}, 60),
                StringDecrypter.decryptString(new byte[]{}, 223));

        HashMap event = new HashMap<>();
        event.put(StringDecoder.decryptString(new byte[]{}, 65), "" + timeUsed);

        if (!TextUtils.isEmpty(deviceId)) {
            event.put(StringDecoder.decryptString(new byte[]{}, 159), deviceId);
        }

        if (!TextUtils.isEmpty(userId)) {
            event.put(StringDecoder.decryptString(new byte[]{}, 119), userId);
        }

        if (!TextUtils.isEmpty(accountId)) {
            event.put(StringDecoder.decryptString(new byte[]{}, 143), accountId);
        }

        if (!TextUtils.isEmpty(channelId)) {
            event.put(StringDecrypter.decryptString(new byte[]{}, 118), channelId);
        }

        // Add pending records
        if (pendingRecords != null && pendingRecords.length() > 0) {
            // Pruning happens before serialising, and its result is not persisted here; the stored
            // copy shrinks only when applyConfig next saves.
            removeExpiredRecords();

            // Checked again because pruning may have removed every record, in which case the key
            // is left out.
            if (pendingRecords.length() > 0) {
                event.put(StringDecrypter.decryptString(new byte[]{}, 242), pendingRecords.toString());
            }
        }

        HashMap extendParam = AppConfigManager.getInstance().remoteConfig;
        if (extendParam != null && extendParam.size() > 0) {
            // Remote config entries are added last, so they overwrite any key already set above
            // with the same name.
            event.putAll(extendParam);
            Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 68),
                    StringDecrypter.decryptString(new byte[]{}, 29) + extendParam.size());
        }

        AnalyticsManager.getInstance().processEvent(StringDecoder.decryptString(new byte[]{}, 26), event);
    }

    /**
     * Packs a type code, an id and a name into a new map. The int type is stored boxed as an
     * Integer.
     */
    public HashMap<String, Object> buildRecord(int type, String id, String name) {
        HashMap<String, Object> record = new HashMap<>();

        record.put(StringDecoder.decryptString(new byte[]{}, 4), type);

        record.put(StringDecoder.decryptString(new byte[]{}, 255), id);

        record.put(StringDecoder.decryptString(new byte[]{}, 151), name);

        return record;
    }
}
