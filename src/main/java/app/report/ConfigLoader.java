package app.report;

import app.util2.Logger;

/** Notes which source the launch takes its sections from: the server, the host's fallback or its plugin. */
public class ConfigLoader {

    private static ConfigLoader instance;

    public static synchronized ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    public void registerDataListener() {
        register("server");
    }

    public void registerStartCallback() {
        register("fallback");
    }

    public void registerInitCallback() {
        register("plugin");
    }

    private void register(String source) {
        Logger.logDebug("ConfigLoader", "sections from " + source);
    }
}
