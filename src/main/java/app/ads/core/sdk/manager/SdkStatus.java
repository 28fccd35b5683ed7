package app.ads.core.sdk.manager;

/** The ready signal's state under the name some callers use: see {@link app.analytics.core2.AdSlot}. */
public enum SdkStatus {
    READY
}
