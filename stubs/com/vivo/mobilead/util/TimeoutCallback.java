package com.vivo.mobilead.util;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.http.AdListener;
import com.vivo.mobilead.util.thread.ThreadUtils2;

/** Stand-in for the ad SDK's listener of a timed resource request: hands its answer on to the task's listener on the main thread. */
class TimeoutCallback implements AdListener {
    private final TimeoutRequestTask task;

    TimeoutCallback(TimeoutRequestTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                task.listener.onSuccess();
            }
        });
    }

    @Override
    public void onFailed(final AdError error) {
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                task.listener.onFailed(error);
            }
        });
    }
}
