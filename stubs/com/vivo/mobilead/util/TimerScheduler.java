package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ad SDK's timer of an ad's tasks, keyed by the ad's start time: a task runs after its
 * delay unless it was cancelled, or the ad was clicked since.
 */
public class TimerScheduler {
    private static final TimerScheduler INSTANCE = new TimerScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> tasks = new HashMap<>();
    private final Set<Long> clicked = new HashSet<>();

    public static TimerScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(final long key, final Runnable task, long delayMillis, AdModel adModel) {
        Runnable guarded = new Runnable() {
            @Override
            public void run() {
                synchronized (TimerScheduler.this) {
                    tasks.remove(key);
                    if (clicked.contains(key)) {
                        return;
                    }
                }
                task.run();
            }
        };
        tasks.put(key, guarded);
        handler.postDelayed(guarded, delayMillis);
    }

    public synchronized void cancel(long key) {
        Runnable task = tasks.remove(key);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    public synchronized void markClicked(long key) {
        clicked.add(key);
    }
}
