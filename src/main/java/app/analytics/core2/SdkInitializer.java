package app.analytics.core2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.config.ConfigStore;

import app.util2.Logger;
import app.util2.MmkvStore;
import app.util2.PrefsStore;

/**
 * The start-up hub: the Application hands itself over here, and the host's main activity forwards
 * its lifecycle here (through LifecycleHelper).
 */
public final class SdkInitializer {

    private static final String TAG = "SdkInitializer";

    private SdkInitializer() {
    }

    public static void attachBaseContext(Application application, Context base) {
        SdkManager.getInstance().attach(application, base);
        MmkvStore.init(base);
        PrefsStore.initPrefs(base);
    }

    public static void onApplicationCreate(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
        SdkManager.getInstance().setInitialized();
        ConfigStore.setCallback(new ConfigStore.Callback2() {
            @Override
            public void onConfigReady() {
                Logger.logDebugMessage(TAG, "ready");
                SdkManager.getInstance().fireReady();
            }
        });
        ConfigStore.init();
    }

    /** The host's main activity was created. */
    public static void config(Activity activity) {
        SdkManager.getInstance().setDisplayActivity(activity);
    }

    /** The host's main activity was resumed. */
    public static void filterNames(Activity activity) {
        SdkManager.getInstance().setLastActivity(activity);
    }

    /** The host's main activity was paused. */
    public static void onActivityFinish(Activity activity) {
    }

    public static void dispatchNewIntent(Activity activity, Intent intent) {
    }

    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** Keeps SdkManager's last activity current. */
    static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            SdkManager.getInstance().setLastActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            SdkManager.getInstance().setLastActivity(activity);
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
            SdkManager.getInstance().clearActivity(activity);
        }
    }
}
