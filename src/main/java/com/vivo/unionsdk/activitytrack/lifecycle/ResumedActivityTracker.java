/*
 * Extends the recorder to remember the latest resumed activity that ActivityFilter calls main
 * (mainHash) and the latest other resumed one (otherHash), and drives ActivityTracker's state from
 * lifecycle events. mergeActivities seeds the map from an outside snapshot and subscribes to
 * ActivityTracker. When the replay delivers 2, onStateChanged unsubscribes and pushes 3 and 4.
 * After that, recordState pushes states itself, but only once ActivityTracker has left state 1.
 */
package com.vivo.unionsdk.activitytrack.lifecycle;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.activitytrack.ActivityListener;
import com.vivo.unionsdk.activitytrack.ActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ResumedActivityTracker extends ActivityRecorder implements ActivityListener {
    //最新的有效的activity
    private int mainHash;
    //存最新的非有效的activity
    private int otherHash = 0;

    /**
     * Synchronize diff activity from tracking.
     */
    public void mergeActivities(SparseArray<ActivityInfo> activities) {
        // Only keys missing here are copied, so entries already recorded by callbacks win over the
        // snapshot. Among copied entries at state 3, the one with the highest key becomes
        // mainHash, without consulting ActivityFilter.
        for (int i = 0; i < activities.size(); i++) {
            int keyAt = activities.keyAt(i);
            LOG.d(StringDecrypter.decryptString(new byte[]{}, 37), StringDecrypter.decryptString(new byte[]{}, 123) + keyAt);
            ActivityInfo info = activities.valueAt(i);
            if (null == this.activities.get(keyAt)) {
                this.activities.put(keyAt, activities.valueAt(i));
                //这里可以看到mainHash 是存以resumed(onResume())的activity
                if (info.mState == 3) {
                    mainHash = keyAt;
                }
            }
        }
        // Subscribing triggers a replay on the UI thread, so onStateChanged runs later, not inside
        // this call.
        ActivityTracker.getInstance().addListener(this);
    }

    /**
     * Prefers the main activity and falls back to otherHash. Returns null when neither entry is
     * still in the map, for example after both were destroyed.
     */
    public Activity findCurrentActivity() {
        ActivityInfo activityInfo = activities.get(mainHash);
        LOG.d(StringDecrypter.decryptString(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 73) + mainHash + StringDecoder.decode(new byte[]{}, 172) + activityInfo);
        if (null != activityInfo) {
            return activityInfo.mActivity;
        }
        activityInfo = activities.get(otherHash);
        return null != activityInfo ? activityInfo.mActivity : null;
    }

    @Override
    public void recordState(Activity activity, int state) {
        int code = activity.hashCode();
        // Read before super.recordState adds this activity, so it is true only when this event
        // finds the map empty.
        boolean isFirstOneCreated = activities.size() == 0;
        boolean isMainStopped = false;
        boolean isMainPaused = false;
        if (state == 3) {
            String className = activity.getClass().getCanonicalName();
            boolean is = ActivityFilter.isMainActivity(className);
            if (is) {
                LOG.d(StringDecrypter.decryptString(new byte[]{}, 183),
                        StringDecrypter.decryptString(new byte[]{}, 238));
                mainHash = code;
            } else {
                LOG.d(StringDecoder.decode(new byte[]{}, 49),
                        StringDecoder.decode(new byte[]{}, 135));
                otherHash = code;
            }
        } else if (mainHash == code && state == 5) {
            LOG.d(StringDecrypter.decryptString(new byte[]{}, 53),
                    StringDecrypter.decryptString(new byte[]{}, 230));
            isMainStopped = true;
        } else if (mainHash == code && state == 4) {
            LOG.d(StringDecoder.decode(new byte[]{}, 215),
                    StringDecoder.decode(new byte[]{}, 61));
            isMainPaused = true;
        }
        LOG.i(StringDecrypter.decryptString(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 205) + code
                + StringDecrypter.decryptString(new byte[]{}, 236) + state);
        // Update activity state.
        super.recordState(activity, state);
        // Notify activity state changes only after the tracker has left its initial state.
        if (ActivityTracker.getInstance().getState() == 1) {
            return;
        }
        // One event can push several states in order. For example, a first activity that resumes
        // and is main pushes 3, then 4.
        if (isFirstOneCreated) {
            //第一个页面
            ActivityTracker.getInstance().setState(3);
        }
        if (isMainStopped) {
            ActivityTracker.getInstance().setState(7);
        }

        if (isMainPaused) {
            ActivityTracker.getInstance().setState(5);
        } else if (state == 3) {
            String className = activity.getClass().getCanonicalName();
            if (ActivityFilter.isMainActivity(className)) {
                ActivityTracker.getInstance().setState(4);
            }
        }
        // Checked last, after super removed a destroyed entry, so losing the final activity pushes
        // 6 after any other state.
        if (activities.size() == 0) {
            ActivityTracker.getInstance().setState(6);
        }
    }

    /**
     * Delegate methods for {@link ActivityListener}.
     */
    @Override
    public void onStateChanged(int state) {
        // Reacts only to 2, and unsubscribes first so it acts once. It then pushes 3 if any
        // activity is known, and 4 if the main activity is still tracked.
        if (state == 2) {
            ActivityTracker.getInstance().removeListener(this);
            if (activities.size() > 0) {
                ActivityTracker.getInstance().setState(3);
            }
            if (null != activities.get(mainHash)) {
                ActivityTracker.getInstance().setState(4);
            }
        }
    }
}
