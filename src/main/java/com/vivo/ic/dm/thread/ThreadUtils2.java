/*
 * Runs work on one shared background thread started in the static initializer. It offers helpers
 * to post, post with a delay, replace tagged messages and cancel.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import app.crypto.StringDecoder;

public class ThreadUtils2 {
    /**
     * Started during class loading, so the handler exists before any static method can run.
     */
    private static HandlerThread thread = new PriorityHandlerThread(StringDecoder.decryptString(new byte[]{}, 248));
    private static Handler handler;
    static {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public interface Callback2<T> {
        void onResult(T result);
    }

    /**
     * Removing earlier messages with the same what before sending leaves only the newest one
     * pending.
     */
    public static void postReplacing(int what, Runnable runnable) {
        handler.removeMessages(what);
        Message msg = Message.obtain(handler, runnable);
        msg.what = what;
        msg.sendToTarget();
    }

    public static void post(Runnable runnable) {
        postDelayedWithPriority(runnable, 0, Thread.NORM_PRIORITY);
    }

    public static void postWithPriority(Runnable runnable, int priority) {
        postDelayedWithPriority(runnable, 0, priority);
    }

    public static void postDelayedWithPriority(Runnable runnable, long delayMillis, int priority) {
        // Sets the Java priority of the shared thread itself, so it also applies to every task
        // already queued or queued later.
        thread.setPriority(priority);
        // already on the worker thread and no delay: run immediately
        if (delayMillis <= 0 && thread.getThreadId() == Process.myTid()) {
            runnable.run();
        } else {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    public static void cancel(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
