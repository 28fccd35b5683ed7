/*
 * Wraps one static SharedPreferences file. initPrefs must run first, because every other method
 * reads the static prefs field. Most getters and setters prefix the key with a user id by plain
 * concatenation, while the map and string-set methods use the key exactly as given. Maps are
 * written as JSON text and read back as string maps.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.StringDecoder;

public class PrefsStore {
    public static SharedPreferences prefs;

    public static void initPrefs(Context context) {
        // Only the first call opens the file; later calls keep the existing instance, whatever
        // context they pass.
        if (prefs == null) {
            prefs = context.getSharedPreferences(StringDecoder.decodeString(new byte[0], 166), Context.MODE_PRIVATE);
        }
    }

    public static void putString(String userId, String key, String value) {
        // The user-keyed setters use commit, which writes synchronously, while putMap and
        // putStringSet use apply.
        prefs.edit().putString(joinKey(userId, key), value).commit();
    }

    public static int getInt(String userId, String key, int defValue) {
        return prefs.getInt(joinKey(userId, key), defValue);
    }

    public static String joinKey(String userId, String key) {
        // No separator is inserted, so ("ab", "c") and ("a", "bc") both produce "abc" and address
        // the same entry.
        return userId + key;
    }

    public static void putInt(String userId, String key, int value) {
        prefs.edit().putInt(joinKey(userId, key), value).commit();
    }

    public static void putBoolean(String userId, String key, boolean value) {
        prefs.edit().putBoolean(joinKey(userId, key), value).commit();
    }

    public static boolean getBoolean(String userId, String key, boolean defValue) {
        return prefs.getBoolean(joinKey(userId, key), defValue);
    }

    public static long getLong(String userId, String key, long defValue) {
        return prefs.getLong(joinKey(userId, key), defValue);
    }

    public static void putLong(String userId, String key, long value) {
        prefs.edit().putLong(joinKey(userId, key), value).commit();
    }

    public static <K, V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            // If building the JSON throws, the editor is still applied, with no change to this
            // key.
            editor.putString(key, new JSONObject(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        String jsonString = prefs.getString(key, "");
        // A missing or empty value returns null rather than an empty map.
        if (jsonString.length() <= 0) {
            return null;
        }
        HashMap<String, HashMap<String, String>> result = new HashMap();
        try {
            JSONObject jo = new JSONObject(jsonString);
            Iterator it = jo.keys();
            while (it.hasNext()) {
                String insideKey = (String) it.next();
                // Each inner value is read with getString and parsed again, so it must itself be
                // JSON object text. An inner value that cannot be parsed becomes an empty inner
                // map in parseJsonMap.
                result.put(insideKey, parseJsonMap(jo.getString(insideKey)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static HashMap<String, String> parseJsonMap(String jsonString) {
        HashMap<String, String> result = new HashMap();
        try {
            JSONObject jo = new JSONObject(jsonString);
            Iterator it = jo.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                // Values of any JSON type are stored as their string form.
                result.put(key, jo.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void putStringSet(String key, Set<String> val) {
        prefs.edit().putStringSet(key, val).apply();
    }

    public static Set<String> getStringSet(String key, Set<String> def) {
        return prefs.getStringSet(key, def);
    }

    public static boolean contains(String userId, String key) {
        return prefs.contains(joinKey(userId, key));
    }

    public static String getString(String userId, String key, String defValue) {
        return prefs.getString(joinKey(userId, key), defValue);
    }
}
