package app.sdk.base.util.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Follows the activity in front, from the game's activity on, for the pay SDK's windows. */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static ActivityTracker tracker;
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static synchronized void attach(Activity activity) {
        if (activity == null) {
            return;
        }
        current = new WeakReference<>(activity);
        if (tracker == null) {
            tracker = new ActivityTracker();
            activity.getApplication().registerActivityLifecycleCallbacks(tracker);
        }
    }

    public static Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
