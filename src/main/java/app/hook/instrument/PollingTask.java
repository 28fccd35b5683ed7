/*
 * Meant to be run repeatedly by a scheduler: each run does nothing until setStopped(true) has been
 * called, and the first run after that cancels the stored future and calls the listener.
 */
package app.hook.instrument;

import java.util.concurrent.ScheduledFuture;

/**
 * Runs on a schedule until it is stopped; then it cancels its schedule and tells the listener once.
 */
public class PollingTask implements Runnable {

    public interface CancelListener {
        void onCancel();
    }

    private volatile boolean stopped;
    private volatile boolean cancelled;
    private volatile ScheduledFuture<?> future;
    private volatile CancelListener listener;

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void setListener(CancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Without a listener the task keeps running even when stopped; cancelled makes the stop
        // act once.
        if (!stopped || cancelled || listener == null) {
            return;
        }
        // Set first, so later runs return at the check above.
        cancelled = true;
        if (future != null) {
            // false lets a run already in progress finish without interruption.
            future.cancel(false);
        }
        listener.onCancel();
    }
}
