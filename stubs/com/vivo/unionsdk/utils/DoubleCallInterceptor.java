/*
 * Stand-in for the union SDK's guard against an API called twice: the same call within a second of
 * the last one is intercepted.
 */
package com.vivo.unionsdk.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class DoubleCallInterceptor {

    private static final long WINDOW_MS = 1000;
    private static final Map<String, Long> lastCalls = new HashMap<>();

    public static synchronized boolean intercept(String call) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastCalls.put(call, now);
        return last != null && now - last < WINDOW_MS;
    }
}
