/*
 * Wraps the app-wide RemoteConfig, obtained with the SDK manager's context when an instance is
 * built, and forwards string lookups to it. shared() returns the instance that the registry base
 * class keeps for this class.
 */
package app.analytics.core;

import app.analytics.core2.SdkManager;
import app.push.registry.SingletonRegistry;
import app.util2.RemoteConfig;

public class ConfigHelper extends SingletonRegistry {

    public RemoteConfig config = null;

    /**
     * The SDK manager must already hold a context here, because the config lookup needs it.
     */
    public ConfigHelper() {
        config = RemoteConfig.getInstance(SdkManager.getInstance().getContext());
    }

    public static ConfigHelper shared() {
        return (ConfigHelper) getInstance(ConfigHelper.class);
    }

    public String getFlag(String key, boolean allow) {
        // With no config, the lookup yields the empty string rather than null.
        if (config == null) return "";
        return config.resolveKey(key, allow);
    }

    public String getString(String key) {
        if (config == null) return "";
        return config.getValue(key);
    }

    public String getStringOrDefault(String key, String def) {
        if (config == null) return "";
        return config.findInSection(key, def);
    }
}
