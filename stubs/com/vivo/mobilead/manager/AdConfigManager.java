package com.vivo.mobilead.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK's config manager (its config comes from the ad server, which can't be had here):
 * it keeps the ints the SDK puts; the SDK's core that reads the server's other values is not rebuilt, so
 * they are not kept; with no server config every switch is off.
 */
public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private final Map<String, Integer> ints = new HashMap<>();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /** The server's report switches, one bit a kind (none without a server). */
    public int getConfig() {
        return 0;
    }

    public boolean isEnabled() {
        return false;
    }

    /** An IMEI the server gives in place of the device's (none without a server). */
    public String getReplacementImei() {
        return null;
    }

    /** The device id the SDK saved from its server (none without a server). */
    public String getSavedDeviceId() {
        return null;
    }

    public int getHttpDnsSwitch() {
        return 0;
    }

    public synchronized int getInt(String key, int defaultValue) {
        Integer value = ints.get(key);
        return value != null ? value : defaultValue;
    }

    public synchronized void putInt(String key, int value) {
        ints.put(key, value);
    }

    public void setLongConfig(long value) {
    }

    public void setExposeEventId(int id) {
    }

    public void setClickEventId(int id) {
    }
}
