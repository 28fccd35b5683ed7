/*
 * Relays lifecycle signals from ModuleManager to the UsageTracker objects in handlers, and passes
 * events, launch and listeners to ReportManager. The mapping is: resume calls startSession,
 * Activity creation calls onPause, pause calls flush, and destroy calls onStop, but only for the
 * Activity whose local class name equals SplashConfig's summary key. It also persists the active
 * flag that ModuleManager.getActiveFlag reads back.
 */
package analytics.events;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.cache.sync.ResultListener;
import app.config2.SplashConfig;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.push.registry.SingletonRegistry;
import app.usage.report.ReportManager;
import app.util2.Logger;
import app.util2.MmkvStore;

public class SessionManager extends SingletonRegistry {

    /**
     * Public, so trackers are put here by callers outside this class. Every dispatch method below
     * walks its values.
     */
    public final HashMap<Integer, UsageTracker> handlers = new HashMap();


    public SessionManager() {
        new HashMap<>();
        new HashMap<>();
    }

    public static SessionManager getInstance() {
        // Gets the shared instance from SingletonRegistry and casts it to this type.
        return (SessionManager) SingletonRegistry.getInstance(SessionManager.class);
    }

    // 当前 Activity 与配置中的类名一致时通知所有 handler
    public void onActivityDestroyed(Activity activity) {

        // Compares the Activity's local class name with the configured key, and does nothing for a
        // null Activity or an empty map.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(),
                SplashConfig.getInstance().getSummaryKey())
                && handlers.size() > 0) {
            Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 227), StringDecrypter.decryptString(new byte[]{}, 255));
            for (UsageTracker l : handlers.values()) {
                l.onStop();
            }
        }
    }


    public void saveActiveFlag(int flag) {
        String activeFlag = StringDecrypter.decryptString(new byte[]{}, 220);
        // Writes the key that ModuleManager.getActiveFlag reads when SplashConfig has no value.
        MmkvStore.putInt(activeFlag, flag);
    }


    public void event(String eventName, HashMap<String, String> map) {
        ReportManager.getInstance().recordEvent(eventName, map);
    }

    public void init() {
        final ReportManager instance = ReportManager.getInstance();
        // Called from ModuleManager.init, which runs this at most once.
        instance.onLaunch();
    }


    public void resumeHandlers() {
        if (handlers.size() > 0) {
            for (UsageTracker l : handlers.values()) {
                l.startSession();
            }
        }
    }

    public void createHandlers() {
        if (handlers.size() > 0) {
            // Creation is delivered to trackers as onPause.
            for (UsageTracker l : handlers.values()) {
                l.onPause();
            }
        }
    }

    public void pauseHandlers() {
        if (handlers.size() > 0) {
            for (UsageTracker l : handlers.values()) {
                l.flush();
            }
        }
    }


    public void registerEventMonitor(ResultListener apiCallback) {
        // The listener goes to ReportManager.addListener.
        ReportManager.getInstance().addListener(apiCallback);
    }


}
