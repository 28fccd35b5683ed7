/*
 * Wraps one private SharedPreferences file behind a lazily created singleton. The file is opened
 * with the context AdSdkManager holds when the instance is first built. putString and clearFlag
 * write synchronously with commit, and getString reads. Every method checks prefs first, because
 * prefs stays null for the instance's whole life if that context was null at construction.
 */
package com.vivo.mobilead.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdSdkManager;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class PrefsCache {
    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile PrefsCache instance;

    private SharedPreferences prefs;

    private PrefsCache() {
        if (AdSdkManager.getInstance().getContext() != null) {
            prefs = AdSdkManager.getInstance().getContext().getSharedPreferences(StringDecrypter.decryptString(new byte[0], 48), Context.MODE_PRIVATE);
        }
    }

    public static PrefsCache getInstance() {
        if (instance == null) {
            synchronized (PrefsCache.class) {
                if (instance == null) {
                    instance = new PrefsCache();
                }
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        if (prefs == null) {
            return;
        }
        // commit blocks until the write is stored, so a caller on the main thread waits on disk.
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        if (prefs == null) {
            // Returning "" when prefs is missing matches the default for an absent key, so callers
            // cannot tell the two cases apart.
            return "";
        }

        return prefs.getString(key, "");
    }

    /**
     * Resets a stored value to an empty string when the flag entry is not empty.
     */
    public void clearFlag() {

        if (prefs == null) {
            return;
        }

        String flag = prefs.getString(StringDecoder.decode(new byte[0], 243), "");

        // Both a missing entry and a stored "" count as empty here, and either leaves the other
        // value untouched.
        if (!TextUtils.isEmpty(flag)) {
            prefs.edit().putString(StringDecrypter.decryptString(new byte[0], 161), "").commit();
        }
    }

}
