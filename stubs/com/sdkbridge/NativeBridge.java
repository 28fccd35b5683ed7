/*
 * Stand-in for the game's native library (the .so behind com.config.ConfigStore.leiOoV), which
 * can't load on a JVM. initialize() loads the library's config table from the app's asset
 * native_config.json (key -> value) and calls back ConfigStore.notifyCallback(), as the library
 * does once its config is in; getValue(key) is what leiOoV(key) answers (under Robolectric the
 * JNI call is bound to it by the tests' shadow of ConfigStore).
 */
package com.sdkbridge;

import android.content.Context;

import com.config.ConfigStore;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.core2.SdkManager;
import app.util2.AssetUtils;

public final class NativeBridge {

    private static JSONObject values = new JSONObject();

    private NativeBridge() {
    }

    public static void initialize() {
        Context context = SdkManager.getInstance().getContext();
        String text = context == null ? null : AssetUtils.readAssetText("native_config.json", context);
        try {
            values = text == null || text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            values = new JSONObject();
        }
        ConfigStore.notifyCallback();
    }

    public static String getValue(String key) {
        return values.optString(key, "");
    }
}
