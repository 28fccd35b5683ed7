/*
 * A HandlerThread whose one-argument constructor picks its priority from the shared
 * PriorityThread.highPriority flag: background priority when the flag is set, default otherwise,
 * with the choice logged.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;
import android.os.Process;

import com.vivo.ic.VLog;

import app.crypto.StringDecrypter;

public class PriorityHandlerThread extends HandlerThread {
    private static final String TAG = null;
    public PriorityHandlerThread(String name) {
        super(name, shouldRaisePriority(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
    }

    private static boolean shouldRaisePriority(final String name) {
        boolean pri = PriorityThread.highPriority;
        String log = StringDecrypter.decryptString(new byte[]{}, 215) + pri + StringDecrypter.decryptString(new byte[]{}, 33) + name;
        VLog.d(StringDecrypter.decryptString(new byte[]{}, 237), log);
        return pri;
    }

    /**
     * Takes an explicit Process priority and ignores the flag.
     */
    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }
}
