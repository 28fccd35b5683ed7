/*
 * Holds one shared tracker state, starting at 1, and a list of listeners that setState notifies on
 * each real change. attach registers the lifecycle-backed ResumedActivityTracker and merges
 * outside activity records into it, and that merge also subscribes the tracker here. A listener
 * added later gets the current state replayed on the UI thread, while setState calls listeners
 * directly on the caller's thread.
 */
package com.vivo.unionsdk.activitytrack;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activitytrack.lifecycle.ResumedActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ActivityTracker {

    //无状态（初始）
    private int state = 1;
    //监听器
    private List<ActivityListener> listeners = new ArrayList<>();
    //活动追踪
    private ResumedActivityTracker tracker = new ResumedActivityTracker();

    public static ActivityTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    public int getState() {
        return state;
    }

    public void removeListener(ActivityListener listener) {
        listeners.remove(listener);
    }

    private ActivityTracker() {
    }

    /**
     * Replays part of the sequence 1, 2, 3, 4 that ends at the current state. For example, state 5
     * yields 1, 2, 3, state 6 yields 1, 2, and states 1 and 7 yield only 1.
     */
    private void replayStates(final ActivityListener listener) {
        //使用常量保存当前状态，因为listener.onStateChanged方法被回调时，可能已有的state已经被修改
        final int currentState = state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
                @Override
                public void doTask() {
                    listener.onStateChanged(1);
                    if (currentState == 2 ||
                            currentState == 6) {
                        listener.onStateChanged(2);
                    }
                    if (currentState == 3 ||
                            currentState == 5) {
                        listener.onStateChanged(2);
                        listener.onStateChanged(3);
                    }
                    if (currentState == 4) {
                        listener.onStateChanged(2);
                        listener.onStateChanged(3);
                        listener.onStateChanged(4);
                    }
                }
            });
    }

    public void attach(Context context, SparseArray<ActivityInfo> activities) {
        tracker.register(context);
        tracker.mergeActivities(activities);
    }

    /**
     * 该方法可能返回null
     */
    public Activity getCurrentActivity() {
        return tracker.findCurrentActivity();
    }

    /**
     * A listener that is already present is not added twice, but replayStates still runs, so it
     * gets the replay again.
     */
    public void addListener(ActivityListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        //通知新加入的listener当前状态
        replayStates(listener);
    }

    public void setState(int theState) {

        // Returning on an equal state means listeners only ever hear changes.
        if (state == theState) {
            LOG.d(StringDecrypter.decryptString(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 127) + theState);
            return;
        }
        state = theState;
        LOG.d(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 255) + theState);
        // The loop runs over a copy, so a listener may call removeListener during its callback
        // without breaking the iteration, as ResumedActivityTracker does.
        ArrayList<ActivityListener> snapshot = new ArrayList<>(listeners);
        for (ActivityListener listener : snapshot) {
            listener.onStateChanged(theState);
        }
    }

    /**
     * The JVM creates the holder's instance once, when getInstance first touches this class, with
     * no explicit locking.
     */
    public static class InstanceHolder {
        private static final ActivityTracker instance = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return instance;
        }
    }

}
