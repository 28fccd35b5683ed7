/*
 * Stand-in for the union SDK's task base: runs doTask and keeps a failure from escaping the thread.
 */
package com.vivo.unionsdk.utils;

public abstract class SafetyTask implements Runnable {

    public abstract void doTask();

    @Override
    public final void run() {
        try {
            doTask();
        } catch (Throwable t) {
            LOG.e("SafetyTask", "task failed", t);
        }
    }
}
