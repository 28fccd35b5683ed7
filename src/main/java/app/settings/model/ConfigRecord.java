package app.settings.model;

import org.json.JSONObject;

/** The order server's answer about one order: whether it is paid and to be delivered, and where. */
public class ConfigRecord {
    private final boolean enabled;
    private final String source;
    private final String label;
    private final String target;
    private final int priority;

    public ConfigRecord(JSONObject json) {
        enabled = json.optBoolean("enabled");
        source = json.optString("source");
        label = json.optString("label");
        target = json.optString("target");
        priority = json.optInt("priority");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getSource() {
        return source;
    }

    public String getLabel() {
        return label;
    }

    public String getTarget() {
        return target;
    }

    public int getPriority() {
        return priority;
    }
}
