/*
 * Reads an order's fields by name from the JSON object it wraps, with each getter looking up its
 * key anew.
 */
package app.settings.model;

import org.json.JSONObject;

/** One order as the order server keeps it; its key is the game's order id. */
public class ExtraInfo {
    /**
     * The object passed in is kept as is, so later changes to it show in the getters.
     */
    private final JSONObject json;

    public ExtraInfo(JSONObject json) {
        this.json = json;
    }

    public String getAppKey() {
        // optString gives "" for a missing key.
        return json.optString("appKey");
    }

    public String getChannel() {
        return json.optString("channel");
    }

    public String getDeviceId() {
        return json.optString("deviceId");
    }

    public String getLanguage() {
        return json.optString("language");
    }

    public String getVersionName() {
        return json.optString("versionName");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getCountry() {
        return json.optString("country");
    }
}
