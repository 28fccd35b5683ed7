/*
 * Stand-in for the union SDK's JSON reader: a missing or mistyped field reads as empty, 0 or false.
 */
package com.vivo.unionsdk.utils;

import org.json.JSONObject;

public class JsonParser {

    public static String getString(JSONObject json, String key) {
        return json == null || json.isNull(key) ? null : json.optString(key);
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static Boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }
}
