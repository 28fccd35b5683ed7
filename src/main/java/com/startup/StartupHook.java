package com.startup;

import android.os.SystemClock;

/** Run when the analytics modules initialise: notes the moment, for the start-up timing. */
public final class StartupHook {

    public static long initTime;

    private StartupHook() {
    }

    public static void onInit() {
        initTime = SystemClock.elapsedRealtime();
    }
}
