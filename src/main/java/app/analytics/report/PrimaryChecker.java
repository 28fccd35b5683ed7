package app.analytics.report;

import android.text.TextUtils;

import com.device.DeviceInfoHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.util2.Logger;
import app.util2.MmkvStore;

/**
 * The event rules of the self-hosted analytics, each a comma-separated list of event names in the
 * settings: "analytics.special" (sent at once), "analytics.allowed" (the only ones taken while the
 * whitelist filter is on) and "analytics.counted" (only counted, never sent; the count per event is
 * kept under "analytics.hits." + name).
 */
public class PrimaryChecker {

    private static final String TAG = "PrimaryChecker";
    private static PrimaryChecker instance;

    private List<String> special = new ArrayList<>();
    private List<String> allowed = new ArrayList<>();
    private List<String> counted = new ArrayList<>();

    public static synchronized PrimaryChecker getInstance() {
        if (instance == null) {
            instance = new PrimaryChecker();
        }
        return instance;
    }

    /** Reads the rules from the settings. */
    public void init() {
        load();
    }

    public void load() {
        special = read("analytics.special");
        allowed = read("analytics.allowed");
        counted = read("analytics.counted");
    }

    public boolean isSpecial(String eventName) {
        return special.contains(eventName);
    }

    public boolean isAllowed(String eventName) {
        return allowed.contains(eventName);
    }

    /** The index of the event in the counted list, -1 when it isn't there. */
    public int findIndex(String eventName) {
        return counted.indexOf(eventName);
    }

    public void recordHit(int index, String eventName, Map<String, Object> params) {
        String key = "analytics.hits." + counted.get(index);
        MmkvStore.putInt(key, MmkvStore.getInt(key, 0) + 1);
        Logger.logDebug(TAG, "counted " + eventName + " " + params);
    }

    private static List<String> read(String name) {
        String value = DeviceInfoHelper.getConfigValue(name, "");
        return TextUtils.isEmpty(value) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(value.trim().split("\\s*,\\s*")));
    }
}
