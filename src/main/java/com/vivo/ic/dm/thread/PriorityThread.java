/*
 * A Thread that moves itself to background priority before running its target, but only if the
 * static highPriority flag is set when it starts running. Its constructors only pass their
 * arguments on to Thread's.
 */
package com.vivo.ic.dm.thread;

import android.os.Process;

import com.vivo.ic.VLog;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class PriorityThread extends Thread {
    private static final String TAG = StringDecrypter.decryptString(new byte[]{}, 12);
    /**
     * Read when each thread starts running, not when it is built, so a change reaches only threads
     * that have not yet begun.
     */
    public static boolean highPriority;

    public PriorityThread() {
    }

    public PriorityThread(Runnable target) {
        super(target);
    }

    public PriorityThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable target, String name) {
        super(target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }

    @Override
    public void run() {
        if (highPriority) {
            try {
                // Process.setThreadPriority acts on the calling thread, which is why it is called
                // inside run() and not in a constructor; a failure is only logged, and the target
                // still runs.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                String log = StringDecoder.decryptString(new byte[]{}, 201) + e.getMessage();
                VLog.i(StringDecrypter.decryptString(new byte[]{}, 39), log);
            }
        }
        super.run();
    }
}
