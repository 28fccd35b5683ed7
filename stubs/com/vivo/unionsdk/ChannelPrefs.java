/*
 * Stand-in for the union SDK's preferences: the channel read from the APK and the server's verdict on
 * it, the time of the last config fetch, and the SDK's switches by name.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

public class ChannelPrefs {

    private static final String CHANNEL = "channel";
    private static final String READ_STATUS = "channel_read_status";
    private static final String LAST_FETCH = "config_last_fetch";

    private static ChannelPrefs instance;
    private final SharedPreferences prefs;

    private ChannelPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_sdk_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized ChannelPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelPrefs(context);
        }
        return instance;
    }

    public String getChannel() {
        return prefs.getString(CHANNEL, null);
    }

    public void saveChannel(String channel) {
        prefs.edit().putString(CHANNEL, channel).apply();
    }

    public int getReadStatus() {
        return prefs.getInt(READ_STATUS, 0);
    }

    public void setReadStatus(int status) {
        prefs.edit().putInt(READ_STATUS, status).apply();
    }

    public long getLastFetchTime() {
        return prefs.getLong(LAST_FETCH, 0);
    }

    public void setLastFetchTime(long time) {
        prefs.edit().putLong(LAST_FETCH, time).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
