/*
 * Converts JSON text into nested maps and writes string values into a JSONObject with errors
 * suppressed. parseJsonToMap keys array elements by their index as a string and object members by
 * name, stores scalars as strings, and recurses into nested arrays and objects with the depth
 * reduced by one.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * A null object is ignored, and any exception from put is swallowed, so the caller gets no
     * sign that the value was not stored.
     */
    public static void putJsonValue(JSONObject jSONObject, String key, String value) {
        if (jSONObject == null) {
            return;
        }
        try {
            jSONObject.put(key, value);
        } catch (Exception unused) {
        }
    }

    // Nested arrays and objects are parsed recursively while the depth limit stays above zero.
    public static Map<String, Object> parseJsonToMap(String json, int depth) {
        Map<String, Object> hashMap = new HashMap<>();
        // Depth 0 or less, or empty input, returns the empty map. For example, depth 1 on
        // {"a":{"b":1}} maps "a" to an empty map, because the inner call receives depth 0.
        if (depth > 0 && !TextUtils.isEmpty(json)) {
            String trim = json.trim();
            try {
                if (trim.charAt(0) == '[') {
                    JSONArray jSONArray = new JSONArray(trim);
                    for (int index = 0; index < jSONArray.length(); index++) {
                        Object element = jSONArray.get(index);
                        if (!(element instanceof JSONArray) && !(element instanceof JSONObject)) {
                            // getString returns the element as text, so numbers and booleans are
                            // stored as strings.
                            hashMap.put(String.valueOf(index), jSONArray.getString(index));
                        } else {
                            hashMap.put(String.valueOf(index), parseJsonToMap(element.toString().trim(), depth - 1));
                        }
                    }
                } else if (trim.charAt(0) == '{') {
                    JSONObject jSONObject = new JSONObject(trim);
                    Iterator<String> keys = jSONObject.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        Object value = jSONObject.get(next);
                        if (!(value instanceof JSONArray) && !(value instanceof JSONObject)) {
                            // toString followed by trim stores scalars as text, so string members
                            // lose their leading and trailing whitespace.
                            hashMap.put(next, value.toString().trim());
                            continue;
                        }
                        hashMap.put(next, parseJsonToMap(value.toString().trim(), depth - 1));
                    }
                } else {
                    // Input that starts with neither [ nor { is only logged, and the empty map is
                    // returned.
                    LogUtil.logError(StringDecoder.decode(new byte[0], 171), StringDecoder.decode(new byte[0], 62));
                }
            } catch (Exception e) {
                LogUtil.logErrorWithThrowable(StringDecrypter.decryptString(new byte[0], 20), StringDecoder.decode(new byte[0], 151), e);
                // Any parse error returns null instead of a map. Each nested call catches its own
                // errors, so a failure there is stored as that key's value and the outer map is
                // kept.
                hashMap = null;
            }
        }
        return hashMap;
    }
}
