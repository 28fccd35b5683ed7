/*
 * Keeps a map from each live activity's hashCode to an ActivityInfo that holds its latest
 * lifecycle code. The map is fed by Application lifecycle callbacks once register is called.
 * Created, started, resumed, paused, stopped and destroyed map to 1 through 6, but destroyed
 * removes the entry instead of storing 6. The callbacks go through recordState, so a subclass
 * override sees every event.
 */
package com.vivo.unionsdk.activitytrack.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ActivityRecorder {
    /**
     * Public and also returned as-is by getActivities, so callers work on this same instance.
     */
    public SparseArray<ActivityInfo> activities = new SparseArray<>();
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    recordState(activity, 1);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    recordState(activity, 6);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    recordState(activity, 4);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    recordState(activity, 3);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    recordState(activity, 2);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    recordState(activity, 5);
                }

                // Saving instance state is not recorded, so stored codes change only on the six
                // callbacks above.
                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            };

    /**
     * register and unregister pass the same callbacks object through the application context, so
     * any Context of the app reaches the same registration.
     */
    public void register(Context context) {
        ((Application) context.getApplicationContext())
                .registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregister(Context context) {
        ((Application) context.getApplicationContext())
                .unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    // 记录Activity状态
    public void recordState(Activity activity, int state) {
        int code = activity.hashCode();
        LOG.d(StringDecoder.decode(new byte[]{}, 191), StringDecrypter.decryptString(new byte[]{}, 118) + code + StringDecoder.decode(new byte[]{}, 4) + state);
        // Code 6 removes the entry, so a destroyed activity can no longer be found by its hash.
        if (state == 6) {
            activities.remove(code);
        } else {
            // An existing entry only has its code updated. For example, an entry at 2 that
            // receives 3 becomes 3, while the first event for an unseen activity creates a new
            // ActivityInfo holding that event's code.
            if (null != activities.get(code)) {
                activities.get(code).mState = state;
            } else {
                activities.put(code, new ActivityInfo(activity, state));
            }
        }
    }

    public SparseArray<ActivityInfo> getActivities() {
        return activities;
    }
}
