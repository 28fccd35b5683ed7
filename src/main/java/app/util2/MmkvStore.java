/*
 * Wraps one MMKV instance, opened by a decoded id in mode 2, behind static typed get and put
 * helpers. MMKV has to be initialized, which init does, before any helper touches storage. On its
 * first call init sets up MMKV if no root directory exists and runs a one-time migration of older
 * data. SessionTimer is started on every call. Each helper reopens the instance through getMMKV
 * rather than holding a reference.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import com.tencent.mmkv.MMKV;

public final class MmkvStore {

    /**
     * Id of the MMKV instance that every helper opens, decoded once when the class loads.
     */
    private static final String instanceId;
    static {
        byte[] idBytes = {};
        instanceId = app.crypto.StringDecoder.decode(idBytes, 29);
    }

    // Undoes the chained XOR that hides the stored string bytes.
    private static byte[] xorDecode(byte[] data, Integer key) {
        for (int i = data.length - 1; i > 0; i--) {
            data[i] = (byte) (data[i] ^ data[i - 1]);
        }
        data[0] = (byte) (data[0] ^ key.intValue());
        return data;
    }
    private static boolean initialized;
    
    private MmkvStore() {
    }
    
    // One-time move of older stored data into this MMKV instance.
    private static void migrateLegacyPrefs(Context context) {
        // Migration runs only while a stored int is 0 and a done flag is false; the flag is set at
        // the end, so later runs skip the migration.
        if ((getInt(StringDecoder.decode(new byte[]{}, 221), 0) == 0) && (!getBoolean(StringDecoder.decode(new byte[]{}, 102), false))) {
            // If an int in the default MMKV instance is 0, another int from the default instance
            // is copied in; otherwise a named SharedPreferences file is imported whole.
            if (MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{}, 137), 0) == 0) {
                putInt(StringDecoder.decode(new byte[]{}, 130), MMKV.defaultMMKV().getInt(StringDecoder.decode(new byte[]{}, 202), 0));
            } else {
                getMMKV().importFromSharedPreferences(context.getSharedPreferences(StringDecrypter.decryptString(new byte[]{}, 148), Context.MODE_PRIVATE));
            }
            putBoolean(StringDecoder.decode(new byte[]{}, 102), true);
        }
    }
    
    public static void init(Context context) {
        // The guard limits MMKV setup and migration to the first call, but SessionTimer.init still
        // runs every time init is called.
        if (!initialized) {
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateLegacyPrefs(context);
        }
        SessionTimer.sharedInstance().init();
        initialized = true;
    }
    
    public static MMKV getMMKV() {
        return MMKV.mmkvWithID(instanceId, 2);
    }
    
    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }
    
    public static String getString(String key, String defValue) {
        return getMMKV().getString(key, defValue);
    }
    
    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }
    
    public static int getInt(String key, int defValue) {
        return getMMKV().getInt(key, defValue);
    }
    
    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }
    
    public static long getLong(String key, long defValue) {
        return getMMKV().getLong(key, defValue);
    }
    
    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }
    
    public static float getFloat(String key, float defValue) {
        return getMMKV().getFloat(key, defValue);
    }
    
    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }
    
    public static boolean getBoolean(String key, boolean defValue) {
        return getMMKV().getBoolean(key, defValue);
    }
    
    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }
    
    public static void remove(String key) {
        getMMKV().remove(key);
    }
    
    /**
     * Clears every key in this instance only, leaving the default MMKV instance untouched.
     */
    public static void clear() {
        getMMKV().clearAll();
    }
}
