package app.analytics.core2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config2.RemoteConfig;
import app.config2.XmlKeyValues;
import app.logging.ConfigStore;
import app.util2.Logger;
import app.util2.PrefsStore;

/**
 * The start-up hub's state: the application, the activities on screen, the loaded configs and the
 * ready signal. SdkInitializer fills it while the app starts.
 */
public class SdkManager {

    private static final String TAG = "SdkManager";
    private static final String PRIVACY_USER = "privacy";
    private static final String PRIVACY_KEY = "agreed";
    private static final SdkManager INSTANCE = new SdkManager();

    /** Told when the SDK layer is ready; each form takes the state under one of its names. */
    public interface AdCallback {
        default void onAdReady(AppContext context, AdSlot slot) {
        }

        default void onAdReady(AppContext context, app.platform.analytics.core.manager.AdSlot slot) {
        }

        default void onAdReady(AppContext context, app.ads.core.sdk.manager.SdkStatus status) {
        }
    }

    public interface ReadyListener extends AdCallback {
    }

    /** Told the result code of the start (0: started). */
    public interface ResultCallback {
        void onResult(int code);
    }

    private Application application;
    private Context baseContext;
    private Activity lastActivity;
    private Activity displayActivity;
    private boolean initialized;
    boolean ready;
    private RemoteConfig remoteConfig;
    private XmlKeyValues adConfig;
    private final List<AdCallback> listeners = new CopyOnWriteArrayList<>();
    private final List<ResultCallback> initCallbacks = new CopyOnWriteArrayList<>();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public static SdkManager instance() {
        return INSTANCE;
    }

    public static SdkManager getCore() {
        return INSTANCE;
    }

    void attach(Application application, Context base) {
        this.application = application;
        this.baseContext = base;
    }

    void setInitialized() {
        this.initialized = true;
        for (ResultCallback callback : initCallbacks) {
            callback.onResult(0);
        }
    }

    void setLastActivity(Activity activity) {
        this.lastActivity = activity;
    }

    void setDisplayActivity(Activity activity) {
        this.displayActivity = activity;
    }

    void clearActivity(Activity activity) {
        if (lastActivity == activity) {
            lastActivity = null;
        }
        if (displayActivity == activity) {
            displayActivity = null;
        }
    }

    /** Fires the ready signal to every listener, and to those added later. */
    void fireReady() {
        ready = true;
        for (AdCallback listener : listeners) {
            notifyReady(listener);
        }
    }

    private static void notifyReady(AdCallback listener) {
        listener.onAdReady(AppContext.INSTANCE, AdSlot.DEFAULT_SLOT);
        listener.onAdReady(AppContext.INSTANCE, app.platform.analytics.core.manager.AdSlot.DEFAULT);
        listener.onAdReady(AppContext.INSTANCE, app.ads.core.sdk.manager.SdkStatus.READY);
    }

    /** The host's main activity while it lives (the pay agents and checks take it), else the application. */
    public Context getContext() {
        if (displayActivity != null) {
            return displayActivity;
        }
        return application != null ? application : baseContext;
    }

    public Application getApplication() {
        return application;
    }

    /** The activity last resumed, of any kind. */
    public Activity getLastActivity() {
        return lastActivity;
    }

    /** The host's main activity, or while there is none, the activity last resumed. */
    public Activity getDisplayActivity() {
        return displayActivity != null ? displayActivity : lastActivity;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setLogEnabled(boolean enabled) {
        ConfigStore.getInstance().saveEnabled(enabled);
    }

    /** The class name of the app's main activity: the launcher activity of the package. */
    public String getSummaryKey() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        return infos == null || infos.isEmpty() ? "" : infos.get(0).activityInfo.name;
    }

    /** The key-value settings of the native config. */
    public XmlKeyValues getAdConfig() {
        if (adConfig == null) {
            adConfig = XmlKeyValues.fromXml(com.config.ConfigStore.getSettings());
        }
        return adConfig;
    }

    public RemoteConfig getRemoteConfig() {
        if (remoteConfig == null && getContext() != null) {
            remoteConfig = RemoteConfig.load(getContext());
        }
        return remoteConfig;
    }

    public RemoteConfig getConfig() {
        return getRemoteConfig();
    }

    /** The channel is uploaded while the remote config is on. */
    public boolean isChannelUploadEnabled() {
        RemoteConfig config = getRemoteConfig();
        return config != null && config.enabled;
    }

    public void addListener(AdCallback listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
        if (ready) {
            notifyReady(listener);
        }
    }

    public void addInitCallback(ResultCallback callback) {
        if (callback == null) {
            return;
        }
        initCallbacks.add(callback);
        if (initialized) {
            callback.onResult(0);
        }
    }

    /** Records where this launch came from (an attribution's source and campaign). */
    public void recordLaunch(String source, String campaign, int type) {
        Logger.logDebugMessage(TAG, "launch " + source + " " + campaign + " " + type);
    }

    /** Forgets the launch recorded for this session: nothing here keeps it beyond the log. */
    public void resetSession() {
    }

    /** Opens the privacy agreement screen over the current activity. */
    public void openPrivacyPage() {
        Activity activity = getDisplayActivity();
        if (activity != null) {
            activity.startActivity(new Intent().setClassName(activity, "com.ralmevio.AgreementActivity"));
        }
    }

    /** Whether the user agreed to the privacy terms (kept in the prefs). */
    public boolean isPrivacyAgreed() {
        return PrefsStore.prefs != null && PrefsStore.getBoolean(PRIVACY_USER, PRIVACY_KEY, false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        PrefsStore.putBoolean(PRIVACY_USER, PRIVACY_KEY, agreed);
    }
}
