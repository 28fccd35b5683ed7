/*
 * Stand-in for the union SDK's threads: the main looper, and one worker thread for its background work.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts tasks to the main looper, or queues them on one shared worker thread.
 */
public class ThreadUtils {

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            uiHandler.post(task);
        }
    }

    public static void runOnUiThread(long delayMs, Runnable task) {
        uiHandler.postDelayed(task, delayMs);
    }

    public static void removeFromUiThread(Runnable task) {
        uiHandler.removeCallbacks(task);
    }

    public static void runOnWorkerThread(Runnable task) {
        worker.execute(task);
    }
}
