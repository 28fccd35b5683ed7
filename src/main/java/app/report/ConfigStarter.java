package app.report;

import org.json.JSONArray;

import app.cache.sync.SectionLoader;
import app.push.AdClickHelper;

/** Loads the sections the host hands in as its fallback config (a JSON array, AdClickHelper.fallbackKey). */
public class ConfigStarter {

    private static ConfigStarter instance;

    public static synchronized ConfigStarter getInstance() {
        if (instance == null) {
            instance = new ConfigStarter();
        }
        return instance;
    }

    public void start() {
        load(AdClickHelper.fallbackKey);
    }

    /** Loads the host's sections; they take the place of any later load. */
    public static void load(Object sections) {
        try {
            SectionLoader.getInstance().loadSections(new JSONArray(String.valueOf(sections)), 2);
        } catch (Exception e) {
            SectionLoader.getInstance().notifyListener(true);
        }
    }
}
