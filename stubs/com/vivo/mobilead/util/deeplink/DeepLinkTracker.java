package com.vivo.mobilead.util.deeplink;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the ad SDK's record of the requests whose app was opened through a deep link. */
public class DeepLinkTracker {
    private static final DeepLinkTracker INSTANCE = new DeepLinkTracker();

    private final Set<String> requestIds = new LinkedHashSet<>();

    public static DeepLinkTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String requestId) {
        requestIds.add(requestId);
    }
}
