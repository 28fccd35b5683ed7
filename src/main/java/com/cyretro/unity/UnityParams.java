/*
 * Wraps an org.json JSONObject so that callers can read and write values without handling
 * JSONException. Each accessor catches the exception, logs the key and the full JSON text with
 * Log.e, and returns a default: 0, an empty string or null. The static parse methods return null
 * on malformed text, so callers must null-check their result. An instance built from a JSONObject
 * keeps that same object, so put calls are visible to anyone else holding it.
 */
package com.cyretro.unity;

import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Safe JSONObject wrapper.
 *
 */
public class UnityParams {
    /**
     * Public, so callers can reach the JSONObject directly and skip the logging wrappers.
     */
    public JSONObject json;

    public UnityParams(String jsonString) throws JSONException {
        this.json = new JSONObject(jsonString);
    }
    public UnityParams(Map<String, Serializable> map) {
        this.json = new JSONObject(map);
    }
	public UnityParams(JSONObject json) {
        this.json = json;
    }
    static public UnityParams parse(String jsonString) {
		// The default error text is a decoded prefix followed by the rejected input.
		String err = StringDecoder.decode(new byte[]{}, 104) + jsonString;
		return parse(jsonString, err);
    }
    /**
     * Returns null instead of throwing on invalid JSON; only errMsg is logged, and the exception
     * itself is dropped.
     */
    static public UnityParams parse(String jsonString, String errMsg) {
        UnityParams params = null;
        try {
            params = new UnityParams(jsonString);
        } catch (JSONException e) {
			String TAG = StringDecrypter.decode(new byte[]{}, 79);
            Log.e(TAG, errMsg);
        }
        return params;
    }
    public double getDouble(String key) {
        // A missing or non-numeric key yields 0, which looks the same as a stored 0. Call has
        // first when the difference matters.
        double val = 0;
        try {
            // org.json coerces numeric strings, so {"x":"2.5"} gives 2.5.
            val = this.json.getDouble(key);
        } catch (JSONException e) {
			String TAG = StringDecoder.decode(new byte[]{}, 91);
			String err = StringDecoder.decode(new byte[]{}, 44) + key + StringDecoder.decode(new byte[]{}, 155) + this.toString();
            Log.e(TAG, err);
        }
        return val;
    }
	
    public UnityParams getParamsObject(String key) {
        UnityParams params = null;
		
        try {
            // Wraps the nested object itself rather than a copy, so put on the child changes this
            // object's tree.
            params = new UnityParams(this.json.getJSONObject(key));
        } catch (JSONException e) {
			String TAG = StringDecoder.decode(new byte[]{}, 242);
			String err = StringDecrypter.decode(new byte[]{}, 23) + key + StringDecoder.decode(new byte[]{}, 189) + this.toString();
            Log.e(TAG, err);
        }
        return params;
    }
    public String getString(String key) {
        // Missing keys return "" instead of null.
        String val = "";
        try {
            // Non-string values are coerced to text, so {"n":3} gives "3".
            val = this.json.getString(key);
        } catch (JSONException e) {
			String TAG = StringDecoder.decode(new byte[]{}, 153);
			String err = StringDecrypter.decode(new byte[]{}, 209)  + key + StringDecoder.decode(new byte[]{}, 35) + this.toString();
            Log.e(TAG, err);
        }
        return val;
    }
    /**
     * Copies every key whose value can be read as a string into a Bundle; keys that throw are
     * skipped silently.
     */
    public Bundle getStringParams() {
        Bundle params = new Bundle();
        Iterator<String> keys = this.json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                String value = this.json.getString(key);
                if (value != null)
                    params.putString(key, value);
            } catch (JSONException ignored) {
            }
        }
        return params;
    }
    public boolean has(String key) {
        // JSON null counts as absent, so has("a") is false for {"a":null}.
        return this.json.has(key) && !this.json.isNull(key);
    }
    public Boolean hasString(String key) {
        // An empty string also counts as absent. Because has is checked first, getString is never
        // reached for a missing key, so that path logs no error.
        return this.has(key) && !"".equals(this.getString(key));
    }
    public void put(String key, Object value) {
        try {
            // Rejected values, such as a NaN or infinite number, are logged, and the object is
            // left unchanged.
            this.json.put(key, value);
        } catch (JSONException e) {
			String TAG = StringDecoder.decode(new byte[]{}, 248);
			String err = StringDecoder.decode(new byte[]{}, 229) + key + StringDecoder.decode(new byte[]{}, 14) + this.toString();
            Log.e(TAG, err);
        }
    }
    @Override
    public String toString() {
        return this.json.toString();
    }
}
