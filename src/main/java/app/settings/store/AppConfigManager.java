/*
 * Keeps analytics settings and queued events in in-memory HashMaps and persists each map as one
 * JSON string through MmkvStore, with load methods that merge the stored JSON back into the maps.
 * Remote config is merged by updateRemoteConfig and local params are replaced by setLocalParams;
 * each then rewrites its stored copy. Events go to pendingEvents through storeEvent, which
 * rewrites the stored queue, and uploadPendingEvents hands the stored queue to EventReporter and
 * then empties it. sendEvent maps a few event ids to aliases, turns some parameter values into
 * integers and forwards composed event names to AnalyticsManager. The other helpers read counters,
 * intervals, identifiers and the channel with defaults, decrypt a gzip-compressed asset and check
 * connectivity.
 */
package app.settings.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.device.DeviceInfoHelper;
import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.analytics.core2.SdkManager;
import app.analytics.core2.StatsLogger;
import app.analytics.report.AnalyticsManager;
import app.analytics.state.SessionState;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.sdk.analytics.core.upload.EventReporter;
import app.util2.AesCipher;
import app.util2.AssetUtils;
import app.util2.HashUtils;
import app.util2.Logger;
import app.util2.MmkvStore;
import app.util2.StringConstants;
import app.util2.TimeSync;

import org.json.JSONObject;

public class AppConfigManager {
    /**
     * Filled by loadRemoteConfig and updateRemoteConfig, which merge key by key, so a later value
     * for the same key replaces an earlier one; values are whatever JSONObject.get returned, so
     * nested objects stay JSONObject instances.
     */
    public HashMap<String, Object> remoteConfig = new HashMap<>();
    /**
     * Replaced as a whole by setLocalParams but merged by loadLocalParams, so calling the load
     * after a set keeps any keys the stored copy lacks.
     */
    public HashMap<String, Object> localParams = new HashMap<>();

    public static AppConfigManager instance;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }
    /**
     * Keys are the event id followed by the millisecond time of storeEvent, e.g. id "x" at time
     * 1234 gives "x1234", so two stores of the same id in the same millisecond share one entry and
     * the later one wins.
     */
    public HashMap<String, Map<String, Object>> pendingEvents = new HashMap<>(); // 待发送事件

    public String decodeWithAsset(String key) {
        // The asset name is the MD5 hex of the value DeviceInfoHelper.getOaidHash returns, so the
        // asset that is read depends on that value.
        String baseMD5 = HashUtils.md5Hex(DeviceInfoHelper.getOaidHash());
        String jsonStr = "";
        try {
            // readAssetBytes returns null when the asset is absent; decryption is then skipped and
            // the empty string is returned.
            byte[] encryptBytes = readAssetBytes(baseMD5, SdkManager.getInstance().getContext());
            if (encryptBytes != null) {
                // If gunzip fails it returns null, new String then throws, and the catch below
                // leaves jsonStr empty; the decompressed bytes are decoded with the platform
                // default charset before AesCipher.decrypt.
                byte[] jsonBytes = gunzip(encryptBytes);
                jsonStr = AesCipher.decrypt(new String(jsonBytes), key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 252), StringDecrypter.decryptString(new byte[]{}, 82) + e);

        }
        return jsonStr;
    }

    /**
     * 加载预设置全局参数
     */
    public void loadRemoteConfig() {
        try {
            // Reads the same storage key that saveRemoteConfig writes; entries are merged into
            // remoteConfig without clearing it, so keys already set in memory survive unless the
            // stored JSON also has them.
            String remoteConfigString = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 123), "");
            if (!TextUtils.isEmpty(remoteConfigString)) {
                Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 38), StringDecoder.decodeString(new byte[]{}, 87) + remoteConfigString);
                JSONObject commonJsonObject = new JSONObject(remoteConfigString);
                Iterator<String> keys = commonJsonObject.keys();
                // If a value fails part way through, the entries already copied stay in the map
                // and the rest are dropped.
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = commonJsonObject.get(key);
                    remoteConfig.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 14), StringDecrypter.decryptString(new byte[]{}, 199) + e);
        }
    }

    /**
     *设置远程配置参数
     * @param  remoteConfigString 远程配置参数
     */
    public void updateRemoteConfig(String remoteConfigString) {
        Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 69), StringDecoder.decodeString(new byte[]{}, 83) + remoteConfigString);
        try {
            // A null or empty string skips parsing but still reaches saveRemoteConfig, which
            // rewrites the stored copy from the current map.
            if (!TextUtils.isEmpty(remoteConfigString)) {
                JSONObject commonJsonObject = new JSONObject(remoteConfigString);
                Iterator<String> keys = commonJsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = commonJsonObject.get(key);
                    remoteConfig.put(key, value);
                    Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 130), StringDecrypter.decryptString(new byte[]{}, 150) + key + StringDecoder.decodeString(new byte[]{}, 243) + value);
                }
            }
            // Saving the whole map stores the union of earlier and new keys; if parsing throws,
            // this save is skipped, yet keys merged before the failure remain in memory.
            saveRemoteConfig();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 17), StringDecoder.decodeString(new byte[]{}, 223) + e);
        }


    }
    public byte[] readAssetBytes(String fileName, Context context) {
        byte[] buffer = null;
        // A missing asset returns null before any stream is opened, which callers use to tell
        // absent from present.
        if (!AssetUtils.assetExists(fileName, context)) {
            return null;
        }
        try {
            InputStream stream = context.getAssets().open(fileName);
            // The buffer is sized from available() and filled with a single read call; if open
            // throws, null is returned, and if read throws, the allocated buffer is returned as it
            // is.
            int size = stream.available();
            buffer = new byte[size];
            stream.read(buffer);
            stream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }
    /**
     * 设置本地参数
     * @param map 本地参数
     *
     */
    public void setLocalParams(Map<String, Object> map) {
        try {
            // A null or empty map is ignored and the previous params stay, so this method cannot
            // be used to clear localParams.
            if (map != null && map.size() > 0) {
                Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 199), StringDecrypter.decryptString(new byte[]{}, 149) + map);
                if (localParams != null) {
                    // Clearing before putAll makes this a replacement rather than a merge;
                    // saveLocalParams then persists the new set.
                    localParams.clear();
                    localParams.putAll(map);
                    saveLocalParams();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 199), StringDecrypter.decryptString(new byte[]{}, 192) + e);
        }
    }


    /**
     * 将缓存的事件交给事件上报器，然后清空缓存
     */
    public void uploadPendingEvents() {
        try {
            // Reads the queue from storage rather than from pendingEvents, so it hands over what
            // storeEvent or other code last wrote under this key.
            String jsonString = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 135), "");
            if (TextUtils.isEmpty(jsonString)) {
                return;
            }
            JSONObject commonJsonObject = new JSONObject(jsonString);
            Iterator<String> keys = commonJsonObject.keys();
            while (keys.hasNext()) {

                String key = keys.next();
                Object value = commonJsonObject.get(key);
                // Each stored value is expected to be a JSON object string; a bad one gives an
                // empty map from parseJsonToMap, and String.valueOf then yields the text "null" as
                // the event name.
                HashMap<String, Object> valueMap = parseJsonToMap(value.toString());
                String eventName = String.valueOf(valueMap.get(StringDecoder.decodeString(new byte[]{}, 241)));
                // The full map, including the field used for the name, is serialized again as the
                // parameter string.
                String eventParams = new JSONObject(valueMap).toString();
                EventReporter.getInstance().saveFailedEvent(eventName, eventParams);
            }
            // Storage and memory are emptied only after every entry was handed over; if any entry
            // throws, neither is cleared and entries already handed over are sent again on the
            // next call.
            MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 135), "");
            pendingEvents.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送事件，进行映射匹配
     * @param eventId 事件ID
     * @param eventParams 事件参数
     */
    public void sendEvent(String eventId, HashMap<String, String> eventParams) {
        // eventId and eventParams must be non-null, since equals and keySet are called on them
        // directly.
        HashMap<String, Object> params = new HashMap<>();
        String eventAlias = "";

        // Six known ids get an alias; any other id leaves eventAlias empty and is forwarded
        // unchanged by the else branch at the end.
        if (eventId.equals(StringDecoder.decodeString(new byte[]{}, 76))) {
            eventAlias = StringDecoder.decodeString(new byte[]{}, 8);
        } else if (eventId.equals(StringDecrypter.decryptString(new byte[]{}, 234))) {
            eventAlias = StringDecoder.decodeString(new byte[]{}, 41);
        } else if (eventId.equals(StringDecoder.decodeString(new byte[]{}, 158))) {
            eventAlias = StringDecrypter.decryptString(new byte[]{}, 12);
        } else if (eventId.equals(StringDecoder.decodeString(new byte[]{}, 23))) {
            eventAlias = StringDecrypter.decryptString(new byte[]{}, 5);
        } else if (eventId.equals(StringDecoder.decodeString(new byte[]{}, 253))) {
            eventAlias = StringDecoder.decodeString(new byte[]{}, 55);
        } else if (eventId.equals(StringDecoder.decodeString(new byte[]{}, 0))) {
            eventAlias = StringDecrypter.decryptString(new byte[]{}, 38);
        }

        for (String key : eventParams.keySet()) {
            // The skipped key comes from the same decodeString call as the last id compared above,
            // and that entry is left out of params.
            if (StringDecoder.decodeString(new byte[]{}, 0).equals(key)) {
                continue;
            }
            String value = eventParams.get(key);
            // Values under keys containing the given text are stored as Integer when they parse,
            // e.g. "12" becomes 12, while "1.5" or "abc" throw and are kept as strings; empty
            // values stay strings.
            if (key.contains(StringDecoder.decodeString(new byte[]{}, 67)) && !TextUtils.isEmpty(value)) {
                try {
                    params.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    params.put(key, value);
                }
            } else {
                params.put(key, value);
            }
        }

        // An aliased id can send two events: the first only for the three ids checked next, the
        // second always.
        if (eventAlias.length() > 0) {
            if (eventId.equals(StringDecoder.decodeString(new byte[]{}, 165)) || eventId.equals(StringDecrypter.decryptString(new byte[]{}, 134)) || eventId.equals(StringDecoder.decodeString(new byte[]{}, 162))) {
                AnalyticsManager.getInstance().processEvent(StringDecrypter.decryptString(new byte[]{}, 213) + eventParams.get(StringDecrypter.decryptString(new byte[]{}, 135)) + StringDecrypter.decryptString(new byte[]{}, 166) + eventAlias, params);
            }
            String depth1 = eventParams.get(StringDecoder.decodeString(new byte[]{}, 253));
            // depth0 is a fixed string when the alias contains the given text and otherwise the
            // value read from eventParams, which may be null.
            String depth0 = eventAlias.contains(StringDecrypter.decryptString(new byte[]{}, 59)) ? StringDecrypter.decryptString(new byte[]{}, 244) : depth1;
            // The name is built by concatenation, so a missing parameter appears as the text
            // "null" inside the event name.
            AnalyticsManager.getInstance().processEvent(StringDecoder.decodeString(new byte[]{}, 190) + eventParams.get(StringDecoder.decodeString(new byte[]{}, 116)) + StringDecrypter.decryptString(new byte[]{}, 79) + depth0 + StringDecoder.decodeString(new byte[]{}, 128) + eventAlias, params);
        } else {
            AnalyticsManager.getInstance().processEvent(eventId, params);
        }
    }

    public String getStoredId(Context context) {
        // Returns the cached id; on a cache miss it asks UMConfigure.getUmengZID, stores a
        // non-empty answer and returns it.
        String deviceIdFinal = MmkvStore.getString(StringDecrypter.decryptString(new byte[]{}, 26), "");
        try {
            if (TextUtils.isEmpty(deviceIdFinal)) {
                deviceIdFinal = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(deviceIdFinal)) {
                    // An empty answer is not stored, so the next call asks UMConfigure again.
                    return "";
                }
                MmkvStore.putString(StringDecrypter.decryptString(new byte[]{}, 26), deviceIdFinal);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return deviceIdFinal;
    }

    public void saveLocalParams() {
        // An empty map writes nothing, so clearing localParams in memory leaves the stored copy in
        // place.
        if (localParams != null && localParams.size() > 0) {
            JSONObject jsonObject = new JSONObject(localParams);
            MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 17), jsonObject.toString());
        }
    }

    /**
     * Writes straight to MmkvStore without the synchronization used by incrementInt.
     */
    public void saveInt(String key, int value) {
        MmkvStore.putInt(key, value);
    }

    public byte[] gzip(String primStr) {
        // The output buffer starts at the input's byte length, and the bytes use the platform
        // default charset.
        ByteArrayOutputStream out = new ByteArrayOutputStream(primStr.getBytes().length);
        byte[] zipBytes = null;
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(primStr.getBytes());
            // close must come before toByteArray because closing writes the gzip trailer; reading
            // earlier would give truncated data. An IOException returns null.
            gzip.close();
            zipBytes = out.toByteArray();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return zipBytes;
    }
    /**
     * A null input makes the ByteArrayInputStream constructor throw, which the catch turns into a
     * null result.
     */
    public static byte[] gunzip(byte[] compressed) {
        ByteArrayInputStream bag = null;
        GZIPInputStream gzip = null;
        ByteArrayOutputStream out = null;
        byte[] result = null;
        try {
            bag = new ByteArrayInputStream(compressed);
            gzip = new GZIPInputStream(bag);
            // Decompressed data is copied in 1024-byte chunks until read signals the end of the
            // stream.
            byte[] buffer = new byte[1024];
            out = new ByteArrayOutputStream();
            int n = 0;
            while ((n = gzip.read(buffer, 0, buffer.length)) != -1) { //注意read方法文档
                out.write(buffer, 0, n);
            }
            result = out.toByteArray();
            out.flush();
        } catch (Throwable e) {
            // If logging the first error itself throws, the streams are closed and that logging
            // error is rethrown instead of returning.
            try {
                e.printStackTrace();
                Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 126), StringDecoder.decodeString(new byte[]{}, 185) + e);
            } catch (Throwable logError) {
                try {
                    if (out != null)
                        out.close();
                    if (gzip != null)
                        gzip.close();
                    if (bag != null)
                        bag.close();
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                    Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 148), StringDecrypter.decryptString(new byte[]{}, 174) + closeError);
                }
                throw logError;
            }
            try {
                if (out != null)
                    out.close();
                if (gzip != null)
                    gzip.close();
                if (bag != null)
                    bag.close();
            } catch (Throwable closeError) {
                closeError.printStackTrace();
                Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 146), StringDecoder.decodeString(new byte[]{}, 254) + closeError);
            }
            // On failure, result is still null unless toByteArray had already run, so callers must
            // handle a null array.
            return result;
        }
        // On this path every stream was assigned before the loop, so they are closed without null
        // checks.
        try {
            out.close();
            gzip.close();
            bag.close();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 175), StringDecrypter.decryptString(new byte[]{}, 143) + e);
        }
        return result;
    }
    public String getStoredStringD() {
        // The fallback value from DeviceInfoHelper.encryptText is not stored, so it is computed
        // again on every call while the key is empty.
        String deviceId = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 255), "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceInfoHelper.encryptText(StringDecoder.decodeString(new byte[]{}, 56), StringDecoder.decodeString(new byte[]{}, 170));
        }
        return deviceId;
    }

    /**
     * Synchronized on the instance so two calls to this method cannot interleave their read, add
     * and write; a missing key starts at 0, e.g. stored 3 with amount 2 writes and returns 5.
     */
    public synchronized int incrementInt(String key, int amount) {
        int n = MmkvStore.getInt(key, 0);
        n = n + amount;
        MmkvStore.putInt(key, n);
        return n;
    }

    /**
     * 判断SP文件中是否存储某值
     */
    public boolean isFlagSet() {
        // A missing key reads as false.
        return MmkvStore.getBoolean(StringDecoder.decodeString(new byte[]{}, 21), false);
    }
    public String getStoredChannel() {
//        获取渠道
        String channel = MmkvStore.getString(StringDecrypter.decryptString(new byte[]{}, 170), "");
        // A missing or empty stored channel falls back to StringConstants.defaultChannel.
        if (TextUtils.isEmpty(channel)) {
            channel = StringConstants.defaultChannel;
        }
        return channel;
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            // The service is looked up on the application context, and a null manager counts as no
            // connection.
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder.decodeString(new byte[]{}, 202));
            // test for connection
            if (cm == null) {
                return false;
            }
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // No active network, or one that is not available, gives false.
            return networkInfo != null && networkInfo.isAvailable();

        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(StringDecrypter.decryptString(new byte[]{}, 203), StringDecrypter.decryptString(new byte[]{}, 227) + e);
        }
        // Reached only when the lookup throws, in which case the method reports true.
        return true;
    }

    public void saveRemoteConfig() {
        // Like saveLocalParams, an empty map leaves the stored JSON untouched.
        if (remoteConfig != null && remoteConfig.size() > 0) {
            JSONObject jsonObject = new JSONObject(remoteConfig);
            MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 123), jsonObject.toString());
        }
    }
    public String getStoredString() {
        return MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 65), "");
    }

    public int getUploadInterval() {
        // Returns 60 when the key has never been written.
        return MmkvStore.getInt(StringDecrypter.decryptString(new byte[]{}, 9), 60);
    }

    /**
     * 加载之前保存的事件
     */
    public void loadPendingEvents() {
        try {
            // Reads the key that storeEvent writes and merges each entry into pendingEvents under
            // its stored key, so the next storeEvent serializes old and new entries together.
            String jsonString = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 135), "");
            if (!TextUtils.isEmpty(jsonString)) {
                Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 170), StringDecrypter.decryptString(new byte[]{}, 51) + jsonString);
                JSONObject commonJsonObject = new JSONObject(jsonString);
                Iterator<String> keys = commonJsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = commonJsonObject.get(key);
                    // A value that fails to parse is kept as an empty map rather than skipped.
                    HashMap<String, Object> valueMap = parseJsonToMap(value.toString());
                    if (pendingEvents != null) {
                        pendingEvents.put(key, valueMap);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 19), StringDecoder.decodeString(new byte[]{}, 133) + e);
        }
    }

    /**
     * 构建自动事件参数
     */
    public HashMap<String, Object> buildEventParams(String distinctId, int foregroundActivityDuration) {
        HashMap<String, Object> params = new HashMap<>();
        // Milliseconds since AnalyticsManager.sessionStartTime, cast to int; a negative result,
        // such as after a clock change, is clamped to 0.
        int trueTime = (int)(TimeSync.getInstance().currentTime().getTime() - AnalyticsManager.getInstance().sessionStartTime);
        if (trueTime < 0) {
            trueTime = 0;
        }
        params.put(StringDecoder.decodeString(new byte[]{}, 30), trueTime);
        int duration = foregroundActivityDuration;
        // A zero duration falls back to whole seconds since StatsLogger.getStartTime, e.g. 25,000
        // ms gives 25; the cast to int happens before the division.
        if (duration == 0) {
            duration = (int)(TimeSync.getInstance().currentTime().getTime() - StatsLogger.getStartTime()) / 1000;
        }
        // Durations above 40 are capped at 40 under two keys plus a third marker entry; the
        // uncapped branch writes under keys produced by different calls.
        if (duration > 40) {
            params.put(StringDecrypter.decryptString(new byte[]{}, 213), 40);
            params.put(StringDecoder.decodeString(new byte[]{}, 42), 40);
            params.put(StringDecoder.decodeString(new byte[]{}, 130), StringDecoder.decodeString(new byte[]{}, 163));
        } else {
            params.put(StringDecrypter.decryptString(new byte[]{}, 255), duration);
            params.put(StringDecrypter.decryptString(new byte[]{}, 245), duration);
        }
        return params;
    }
    public void markStartTime() {
        // Uses System.currentTimeMillis, not the TimeSync clock used by buildEventParams.
        SessionState.getInstance().timestamp = System.currentTimeMillis();

    }
    public int getSessionCount() {
        // Returns 1 when the key has never been written.
        return MmkvStore.getInt(StringDecoder.decodeString(new byte[]{}, 231), 1);
    }
    /**
     * 加载本地参数
     */
    public void loadLocalParams() {
        try {
            // Reads the key saveLocalParams writes and merges into localParams without clearing it
            // first.
            String paramsString = MmkvStore.getString(StringDecoder.decodeString(new byte[]{}, 17), "");
            if (!TextUtils.isEmpty(paramsString)) {
                Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 115), StringDecrypter.decryptString(new byte[]{}, 200) + paramsString);
                JSONObject commonJsonObject = new JSONObject(paramsString);
                Iterator<String> keys = commonJsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = commonJsonObject.get(key);
                    localParams.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebugTagged(StringDecrypter.decryptString(new byte[]{}, 15), StringDecrypter.decryptString(new byte[]{}, 46) + e);
        }
    }

    public int getSendInterval() {
        // Returns 30 when the key has never been written.
        return MmkvStore.getInt(StringDecoder.decodeString(new byte[]{}, 119), 30);
    }

    /**
     * Copies only top-level keys, so nested objects stay JSONObject; it never returns null, and a
     * string that does not parse gives an empty map.
     */
    public final HashMap<String, Object> parseJsonToMap(String jsonString) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                map.put(key, value);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return map;
    }

    public void storeEvent(String id, Map<String, Object> params) {
        try {
            // Null or empty params store nothing, yet the id is still logged below.
            if (params != null && params.size() > 0) {
                long now = System.currentTimeMillis();

                if (pendingEvents != null) {
                    pendingEvents.put(id + now, params);
                    // The whole queue is serialized and rewritten on each call, so the cost grows
                    // with the number of entries waiting for uploadPendingEvents.
                    JSONObject jsonObject = new JSONObject(pendingEvents);
                    MmkvStore.putString(StringDecoder.decodeString(new byte[]{}, 135), jsonObject.toString());
                }
            }
            Logger.logDebugTagged(StringDecoder.decodeString(new byte[]{}, 140), StringDecoder.decodeString(new byte[]{}, 128) + id);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
