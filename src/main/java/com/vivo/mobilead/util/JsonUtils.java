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
    public static void putJsonValue(JSONObject jSONObject, String str, String str2) {
        if (jSONObject == null) {
            return;
        }
        try {
            jSONObject.put(str, str2);
        } catch (Exception unused) {
        }
    }

    // Nested arrays and objects are parsed recursively while the depth limit i stays above zero.
    public static Map<String, Object> parseJsonToMap(String str, int i) {
        Map<String, Object> hashMap = new HashMap<>();
        if (i > 0 && !TextUtils.isEmpty(str)) {
            String trim = str.trim();
            try {
                if (trim.charAt(0) == '[') {
                    JSONArray jSONArray = new JSONArray(trim);
                    for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                        Object obj = jSONArray.get(i2);
                        if (!(obj instanceof JSONArray) && !(obj instanceof JSONObject)) {
                            hashMap.put(String.valueOf(i2), jSONArray.getString(i2));
                        } else {
                            hashMap.put(String.valueOf(i2), parseJsonToMap(obj.toString().trim(), i - 1));
                        }
                    }
                } else if (trim.charAt(0) == '{') {
                    JSONObject jSONObject = new JSONObject(trim);
                    Iterator<String> keys = jSONObject.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        Object obj2 = jSONObject.get(next);
                        if (!(obj2 instanceof JSONArray) && !(obj2 instanceof JSONObject)) {
                            hashMap.put(next, obj2.toString().trim());
                            continue;
                        }
                        hashMap.put(next, parseJsonToMap(obj2.toString().trim(), i - 1));
                    }
                } else {
                    LogUtil.logError(StringDecoder.decode(new byte[0], 171), StringDecoder.decode(new byte[0], 62));
                }
            } catch (Exception e) {
                LogUtil.logErrorWithThrowable(StringDecrypter.decryptString(new byte[0], 20), StringDecoder.decode(new byte[0], 151), e);
                hashMap = null;
            }
        }
        return hashMap;
    }
}
