package app.analytics.core2;

/** The state the ready signal reports. */
public enum AdSlot {
    DEFAULT_SLOT
}
