package com.vivo.mobilead.util.deeplink;

/** Stand-in for the ad SDK's record of the requests whose app was opened through a deep link; the SDK's core that reads it is not rebuilt, so nothing is kept. */
public class DeepLinkTracker {
    private static final DeepLinkTracker INSTANCE = new DeepLinkTracker();

    public static DeepLinkTracker getInstance() {
        return INSTANCE;
    }

    public void record(String requestId) {
    }
}
