/*
 * Ends its own thread after ten seconds without new work. Each send of an ordinary message records
 * its delivery time and cancels the pending quit message, and after each dispatched message the
 * quit message is queued again ten seconds ahead. When the quit message arrives and no message was
 * scheduled at or after its time, the handler has HandlerManager forget it and quit the looper.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class IdleQuitHandler extends Handler {
    private static final String TAG = null;
    private static final boolean LOG_ENABLED = true;
    private static final int QUIT_MESSAGE = -27;
    private static final int IDLE_TIMEOUT_MS = 10000;
    private boolean quitting = false;
    /**
     * Latest delivery time, in uptime milliseconds, of any non-quit message sent; -1 before the
     * first.
     */
    private long lastScheduledTime = -1;
    private final String threadName;

    public IdleQuitHandler(String name, Looper looper) {
        super(looper);
        threadName = name;
        log(StringDecrypter.decryptString(new byte[]{}, 142));
    }

    private void scheduleQuit() {
        if (quitting) {
            // already in quit progress
            return;
        }

        long timeSinceLastSched = SystemClock.uptimeMillis() - lastScheduledTime;
        log(StringDecrypter.decryptString(new byte[]{}, 162) + timeSinceLastSched + StringDecrypter.decryptString(new byte[]{}, 147));
        // The difference is negative while a message is still set for the future, so the quit
        // timer restarts only once the latest scheduled message is due; with a message due in 5000
        // ms, no quit is queued until after it has run.
        if (timeSinceLastSched >= 0) {
            // reschedule the QUIT_MESSAGE reference time point
            removeMessages(QUIT_MESSAGE);
            sendEmptyMessageDelayed(QUIT_MESSAGE, IDLE_TIMEOUT_MS);
        }
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(StringDecoder.decryptString(new byte[]{}, 78) + msg.what);
        super.dispatchMessage(msg);
        scheduleQuit();
    }

    @Override
    public void handleMessage(Message msg) {
        log(StringDecrypter.decryptString(new byte[]{}, 59) + msg.what);
        if (msg.what == QUIT_MESSAGE) {
            // Holding the manager's monitor keeps a post from fetching this handler and scheduling
            // work between the time check and the removal.
            synchronized (HandlerManager.getInstance()) {
                // a message sent since this quit was scheduled keeps the thread
                if (lastScheduledTime >= msg.getWhen()) {
                    return;
                }
                HandlerManager.getInstance().removeHandler(threadName);
            }
            // drop any further pending quit messages
            removeMessages(QUIT_MESSAGE);
            // Set after removal so later dispatches stop queuing the quit message again.
            quitting = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(StringDecrypter.decryptString(new byte[]{}, 178) + msg.what);
        if (msg.what != QUIT_MESSAGE) {
            // Only a later time moves the reference point; an earlier message leaves it and the
            // pending quit message as they are.
            if (lastScheduledTime < uptimeMillis) {
                // the time we're going to reschedule the QUIT_MESSAGE reference time point to
                lastScheduledTime = uptimeMillis;
                removeMessages(QUIT_MESSAGE);
            }
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String message) {
        if (LOG_ENABLED) {
             message = threadName + StringDecrypter.decryptString(new byte[]{}, 12) + message;
            VLog.d(StringDecrypter.decryptString(new byte[]{}, 115), message);
        }
    }
}
