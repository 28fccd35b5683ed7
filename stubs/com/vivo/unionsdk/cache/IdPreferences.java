/*
 * Stand-in for the union SDK's store of the config its server sends (name to value).
 */
package com.vivo.unionsdk.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class IdPreferences {

    private final SharedPreferences prefs;

    public IdPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_sdk_config", Context.MODE_PRIVATE);
    }

    public String get(String name, String defaultValue) {
        return prefs.getString(name, defaultValue);
    }

    public void saveAll(Map<String, String> values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
