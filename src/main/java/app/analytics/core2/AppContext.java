package app.analytics.core2;

/** Which part of the app a ready signal is about; the callers name the one part three ways. */
public enum AppContext {
    INSTANCE;

    public static final AppContext MAIN = INSTANCE;
    public static final AppContext PRIMARY = INSTANCE;
}
