/*
 * Drives the app's start in a fixed order. attachBaseContext stores the application in SdkManager,
 * opens the stores and collects the services from three registries. onApplicationCreate sets up
 * analytics, config and plugins, runs each service's create hooks, marks SdkManager initialized
 * and waits for ConfigStore to fire the ready signal. The services list is the shared state: each
 * later hook loops over it and calls whichever of ModuleService, EventReporter and
 * LifecycleService a service implements, so one object may get several calls. The activity hooks
 * forward to the plugin manager, the services and the pay manager.
 */
package app.analytics.core2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.util.SparseArray;

import com.config.ConfigStore;
import com.services.providers.ServiceRegistry;
import com.services.registry.AnalyticsRegistry;
import com.services.registry.ModuleRegistry;
import com.torletor.SocialManager;

import app.dialog2.PayManager2;

import java.util.ArrayList;
import java.util.List;

import app.analytics.report.AnalyticsManager;
import app.config.ConfigManager;
import app.config2.SplashConfig;
import app.launch.dialog.StartupDialogManager;
import app.lifecycle.PluginManager;
import app.modules.service.ModuleService;
import app.sdk.base.common.service.event.EventReporter;
import app.service.LifecycleService;
import app.util2.Logger;
import app.util2.MmkvStore;
import app.util2.PrefsStore;
import sdk.framework.core.base.service.ModuleProvider;

/**
 * The start-up hub: the Application hands itself over here, and the host's main activity forwards
 * its lifecycle here (through LifecycleHelper).
 */
public final class SdkInitializer {

    private static final String TAG = "SdkInitializer";

    /** The services the generated registries list, created once at attach. */
    private static final List<Object> services = new ArrayList<>();

    private SdkInitializer() {
    }

    public static void attachBaseContext(Application application, Context base) {
        SdkManager.getInstance().attach(application, base);
        MmkvStore.init(base);
        PrefsStore.initPrefs(base);
        PluginManager.getInstance().applicationAttachBaseContext(application);
        // Must run after the stores are opened and before the loop below, which reaches only the
        // services collected here; on a second attach loadServices adds nothing, because it
        // returns once the list is filled.
        loadServices(new ServiceRegistry(), new ModuleRegistry(), new AnalyticsRegistry());
        for (Object service : services) {
            if (service instanceof ModuleService) {
                ((ModuleService) service).attachBaseContext(application, base);
            }
            if (service instanceof EventReporter) {
                ((EventReporter) service).attachBaseContext(application, base);
            }
        }
        PayManager2.getInstance().applicationAttachBaseContext(application, base);
    }

    public static void onApplicationCreate(Application application) {
        // Registered first, so every activity from here on updates SdkManager's last activity and
        // the analytics page timing.
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
        AnalyticsManager.getInstance().initCollectors(application);
        AnalyticsManager.getInstance().initialize(application);
        ConfigManager.getInstance();
        SplashConfig.getInstance().loadConfig(application);
        PluginManager.getInstance().applicationOnCreate(application);
        PluginManager.getInstance().init();
        for (Object service : services) {
            if (service instanceof ModuleService) {
                ((ModuleService) service).onApplicationCreate(application);
                ((ModuleService) service).init(application);
            }
            if (service instanceof EventReporter) {
                ((EventReporter) service).onApplicationCreate(application);
            }
            if (service instanceof LifecycleService) {
                ((LifecycleService) service).warmUp();
                ((LifecycleService) service).init(application);
            }
        }
        // Initialized is set, and init callbacks get code 0, only after every service has run its
        // create hooks; the ready signal comes later, from ConfigStore.
        SdkManager.getInstance().setInitialized();
        // The callback is set before ConfigStore.init is called. When it fires, each ModuleService
        // hears onSdkReady before SdkManager notifies its ready listeners.
        ConfigStore.setCallback(new ConfigStore.Callback2() {
            @Override
            public void onConfigReady() {
                Logger.logDebugMessage(TAG, "ready");
                for (Object service : services) {
                    if (service instanceof ModuleService) {
                        ((ModuleService) service).onSdkReady();
                    }
                }
                SdkManager.getInstance().fireReady();
            }
        });
        ConfigStore.init();
        PayManager2.getInstance().applicationOnCreate(application);
    }

    private static void loadServices(ModuleProvider... providers) {
        // A filled list means the services were already loaded, so a repeat call keeps the first
        // instances instead of adding duplicates.
        if (!services.isEmpty()) {
            return;
        }
        for (ModuleProvider provider : providers) {
            // Each provider maps keys to SparseArrays of implementations, and every value of every
            // array is added, with providers taken in the order they were passed.
            for (SparseArray<Object> implementations : provider.getModules().values()) {
                for (int i = 0; i < implementations.size(); i++) {
                    services.add(implementations.valueAt(i));
                }
            }
        }
        Logger.logDebugMessage(TAG, "services " + services);
    }

    /** The host's main activity was created. */
    public static void onActivityCreate(Activity activity) {
        // The display activity is set only here, so SdkManager's getDisplayActivity returns this
        // main activity instead of the last one resumed.
        SdkManager.getInstance().setDisplayActivity(activity);
        PluginManager.getInstance().activityOnCreate(activity);
        for (Object service : services) {
            if (service instanceof ModuleService) {
                ((ModuleService) service).onActivityCreated(activity);
            }
            if (service instanceof LifecycleService) {
                ((LifecycleService) service).onActivityCreate(activity);
            }
        }
        PayManager2.getInstance().activityOnCreate(activity);
        // Scheduled only after every service has seen the activity.
        StartupDialogManager.getInstance().scheduleCheck(true);
    }

    /** The host's main activity was resumed. */
    public static void onActivityResume(Activity activity) {
        SdkManager.getInstance().setLastActivity(activity);
        PluginManager.getInstance().activityOnResume(activity);
        for (Object service : services) {
            if (service instanceof ModuleService) {
                ((ModuleService) service).onActivityResumed(activity);
            }
            if (service instanceof LifecycleService) {
                ((LifecycleService) service).onActivityResume(activity);
            }
        }
        PayManager2.getInstance().activityOnResume(activity);
    }

    /** The host's main activity was paused. */
    public static void onActivityPause(Activity activity) {
        // Pause leaves SdkManager alone, and the activity stays recorded until ActivityTracker
        // clears it on destroy.
        PluginManager.getInstance().activityOnPause(activity);
        for (Object service : services) {
            if (service instanceof ModuleService) {
                ((ModuleService) service).onActivityPaused(activity);
            }
            if (service instanceof LifecycleService) {
                ((LifecycleService) service).onActivityPause(activity);
            }
        }
        PayManager2.getInstance().activityOnPause(activity);
    }

    /**
     * New intents and activity results go only to the social and pay managers, not to the
     * services.
     */
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        SocialManager.getInstance().activityOnNewIntent(activity, intent);
        PayManager2.getInstance().activityOnNewIntent(intent);
    }

    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SocialManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        PayManager2.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    /** Keeps SdkManager's last activity current and times the activities' foreground for the analytics. */
    static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Both created and resumed update the last activity, so it follows whichever activity
            // most recently did either.
            SdkManager.getInstance().setLastActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Start and stop bracket each activity's visible time for the analytics page timing.
            AnalyticsManager.getInstance().onPageStart(activity);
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
            AnalyticsManager.getInstance().onPageStop(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // SdkManager clears the destroyed activity only where it is the one recorded, so a
            // later activity that replaced it is kept.
            SdkManager.getInstance().clearActivity(activity);
            for (Object service : services) {
                if (service instanceof ModuleService) {
                    ((ModuleService) service).onActivityDestroyed(activity);
                }
            }
        }
    }
}
