package app.platform.analytics.core.manager;

/** The ready signal's state under the name some callers use: see {@link app.analytics.core2.AdSlot}. */
public enum AdSlot {
    DEFAULT
}
