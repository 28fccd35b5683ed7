/*
 * Reads a string or an int from a JSONObject and falls back to the caller's default when the key
 * is missing or its value won't convert, printing the stack trace in that case.
 */
package app.util2;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static String getString(JSONObject obj, String key, String defaultValue) {
        // Checking has() first lets a missing key return the default without an exception or a
        // printed trace.
        if (obj.has(key)) {
            try {
                return obj.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static int getInt(JSONObject obj, String key, int defaultValue) {
        if (obj.has(key)) {
            try {
                return obj.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
