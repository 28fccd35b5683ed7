package app.report;

/**
 * The start paths' registration of the sections source (the server, the host's fallback or its
 * plugin). Nothing in the tree says what each registers: CacheSyncChecker sees a load through
 * SectionLoader.loaded, and SectionLoader tells it only that none are to be had.
 */
public class ConfigLoader {

    private static ConfigLoader instance;

    public static synchronized ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    public void registerDataListener() {
    }

    public void registerStartCallback() {
    }

    public void registerInitCallback() {
    }
}
