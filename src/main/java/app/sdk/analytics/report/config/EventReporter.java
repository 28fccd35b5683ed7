package app.sdk.analytics.report.config;

import app.push.AdClickHelper;
import app.report.ConfigStarter;

/** Loads the sections the host's plugin hands in (a JSON array, AdClickHelper.pluginKey). */
public class EventReporter {

    private static EventReporter instance;

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void start() {
        ConfigStarter.load(AdClickHelper.pluginKey);
    }
}
