/*
 * Tracks the host app's activities and foreground state, and shows an install hint popup when a
 * package recorded through cachePage is later reported as installed. A process-wide singleton
 * receives Application lifecycle callbacks on the main thread, keeping a stack of activity names,
 * the last resumed activity and a background flag, and forwards each change to the listener and
 * AdManager. Package bookkeeping runs on a private worker thread: cachePage records packages,
 * registerReceiver attaches a PackageChangeReceiver, and its broadcasts come back through
 * onPackageAdded. That method may post showPopup to the main thread. Nothing happens until
 * register has been called and some activity has resumed.
 */
package com.vivo.mobilead.appstate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.util.InstallHintPopup;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ActivityTracker {

    /**
     * Popups are built and shown through this main-looper handler, so view work stays on the UI
     * thread.
     */
    private Handler mainHandler;

    /**
     * Minimum gap in milliseconds between popups, measured from lastPauseTime; the default 300000
     * is five minutes.
     */
    private long cacheTimeout;

    /**
     * Gates only cachePage and registerReceiver; onPackageAdded and showPopup do not check it.
     */
    private boolean enabled;

    /**
     * Simple class names in creation order, with the last one treated as the top; each name
     * appears once, so two live instances of one class share an entry.
     */
    private final LinkedList<String> activityStack;

    private boolean inBackground;

    private ForegroundListener listener;

    private static final String TAG = StringDecoder.decryptString(new byte[]{}, 62);

    /**
     * Set only on resume and never cleared; it hosts the popup and supplies the application
     * context for receivers and package lookups.
     */
    private Activity activity;

    /**
     * Set only when a popup is requested in onPackageAdded; it starts at 0, so the first install
     * always passes the time check.
     */
    private long lastPauseTime;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityTracker.this.addActivity(activity);
        }


        public void onActivityStarted(Activity activity) {
        }


        public void onActivityResumed(Activity activity) {
            // The flag is updated before AdManager is told, so setAppForeground receives true
            // here.
            ActivityTracker.this.inBackground = false;
            if (ActivityTracker.this.listener != null) {
                ActivityTracker.this.listener.onForeground();
            }

            AdManager.getInstance().onAppResumed();
            AdManager.getInstance().setAppForeground(!isInBackground());

            ActivityTracker.this.activity = activity;
        }

        public void onActivityPaused(Activity activity) {

            // Only pausing the last-added name counts as going to the background; with the stack
            // [Main, Detail], pausing Main changes nothing.
            if (!isTopActivity(activity)) {
                return;
            }

            ActivityTracker.this.inBackground = true;
            if (ActivityTracker.this.listener != null) {
                ActivityTracker.this.listener.onBackground();
            }

            AdManager.getInstance().onAppPaused();
            AdManager.getInstance().setAppForeground(!isInBackground());

        }


        public void onActivityStopped(Activity activity) {
        }


        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }


        public void onActivityDestroyed(Activity activity) {

            // Destroying any activity, not only the popup's host, dismisses the popup and clears
            // it.
            if (ActivityTracker.this.popup != null) {
                ActivityTracker.this.popup.dismiss();
                ActivityTracker.this.popup = null;
            }

            ActivityTracker.this.removeActivity(activity);
        }
    };

    /**
     * Stays at 0 or 1: registration only increments from 0 and unregistration only decrements
     * above 0, so at most one receiver is registered.
     */
    private AtomicInteger registrations = new AtomicInteger(0);

    private PackageChangeReceiver receiver;

    /**
     * Package name to entry in insertion order, read and written only inside runnables on the
     * worker thread.
     */
    private LinkedHashMap<String, PageEntry> pages;

    /**
     * Started in the constructor and never quit, so it lives as long as the process.
     */
    private HandlerThread workerThread;

    private Handler workerHandler;

    private InstallHintPopup popup;

    private ActivityTracker() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.cacheTimeout = 300000L;
        this.enabled = true;

        this.activityStack = new LinkedList<>();
        this.inBackground = false;

        this.pages = new LinkedHashMap<>();

        this.workerThread = new HandlerThread(StringDecrypter.decryptString(new byte[]{}, 122));
        this.workerThread.start();
        this.workerHandler = new Handler(this.workerThread.getLooper());
    }

    public void register(Application app) {
        if (app == null) {
            return;
        }
        app.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    public void setListener(ForegroundListener l) {
        this.listener = l;
    }

    /**
     * Negative values are ignored; 0 lets any positive gap pass.
     */
    public void setCacheTimeout(long timeout) {
        if (timeout < 0L) {
            return;
        }
        this.cacheTimeout = timeout;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onPackageAdded(String packageName) {
        this.workerHandler.post(new SafeRunnable() {
            public void safelyRun() {
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                PageEntry entry = ActivityTracker.this.pages.get(packageName);
                if (entry == null) {
                    return;
                }

                // The entry is marked installed even when no popup follows, so a later broadcast's
                // scan can still pick it.
                entry.setInstalled(true);

                long diff = System.currentTimeMillis() - ActivityTracker.this.lastPauseTime;
                // Example: a popup at time t and an install at t + 120000 give diff 120000, which
                // is not above 300000, so no popup is shown and the entry waits.
                boolean move2Front = (diff > ActivityTracker.this.cacheTimeout);

                if (!ActivityTracker.this.isForeground()) {
                    return;
                }

                if (!move2Front) {
                    return;
                }

                try {

                    // Scans in insertion order, so the popup names the oldest installed entry,
                    // which may differ from the package just reported. Each installed entry is
                    // removed; one cached within 600000 ms gets the popup and ends the scan.
                    Iterator<Map.Entry<String, PageEntry>> iterator = ActivityTracker.this.pages.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, PageEntry> pageEntry = iterator.next();
                        PageEntry value = pageEntry.getValue();
                        if (!value.isInstalled()) {
                            continue;
                        }

                        String key = pageEntry.getKey();
                        ActivityTracker.this.removePage(key);

                        if (System.currentTimeMillis() - value.getCacheTime() <= 600000L) {
                            ActivityTracker.this.lastPauseTime = System.currentTimeMillis();
                            ActivityTracker.this.showPopup(key);
                            break;
                        }
                        // the map was changed, so start again from its first entry
                        iterator = ActivityTracker.this.pages.entrySet().iterator();
                    }

                } catch (Exception e) {
                    LogUtil.logError(StringDecoder.decryptString(new byte[]{}, 209), StringDecrypter.decryptString(new byte[]{}, 1) + e.getMessage());
                }
                // Runs after the scan, even when it threw, but the early returns above skip it.
                if (ActivityTracker.this.pages.size() == 0) {
                    ActivityTracker.this.unregisterReceiver();
                }
            }
        });
    }

    /**
     * The check and increment run on the worker thread; the application context keeps the receiver
     * independent of any one activity.
     */
    public void registerReceiver() {
        if (!this.enabled) {
            return;
        }
        if (this.activity == null) {
            return;
        }
        this.workerHandler.post(new SafeRunnable() {
            public void safelyRun() {
                if (ActivityTracker.this.registrations.get() == 0) {
                    ActivityTracker.this.registrations.incrementAndGet();
                    IntentFilter filter = new IntentFilter();
                    // The same action string that PackageChangeReceiver compares against.
                    filter.addAction(StringDecoder.decryptString(new byte[]{}, 116));
                    filter.addDataScheme(StringDecoder.decryptString(new byte[]{}, 194));
                    ActivityTracker.this.receiver = new PackageChangeReceiver();
                    try {
                        if (Build.VERSION.SDK_INT >= 26) {
                            ActivityTracker.this.getActivity().getApplicationContext()
                                    .registerReceiver(ActivityTracker.this.receiver, filter, Context.RECEIVER_EXPORTED);
                        } else {
                            ActivityTracker.this.getActivity().getApplicationContext()
                                    .registerReceiver(ActivityTracker.this.receiver, filter);
                        }
                    } catch (Exception e) {
                        // On failure the counter stays at 1, so later calls do not register again
                        // until unregisterReceiver runs.
                        LogUtil.logError(StringDecrypter.decryptString(new byte[]{}, 36), StringDecoder.decryptString(new byte[]{}, 148));
                    }
                }
            }
        });
    }

    /**
     * Returns the most recently created tracked activity's name, or an empty string when none is
     * tracked.
     */
    public String getTopActivityName() {
        if (this.activityStack.isEmpty()) {
            return "";
        }

        return this.activityStack.getLast();
    }

    public boolean isInBackground() {
        return this.inBackground;
    }

    public boolean isForeground() {
        return !this.inBackground;
    }

    /**
     * Only the first call for a package stores an entry; repeats keep the original cache time and
     * installed flag.
     */
    public void cachePage(final String pkg) {
        if (!this.enabled) {
            return;
        }
        this.workerHandler.post(new SafeRunnable() {
            public void safelyRun() {
                if (TextUtils.isEmpty(pkg)) {
                    return;
                }

                PageEntry pageEntry = ActivityTracker.this.pages.get(pkg);
                if (pageEntry == null) {
                    pageEntry = new PageEntry();
                    pageEntry.setPackageName(pkg);
                    pageEntry.setCacheTime(System.currentTimeMillis());
                    pageEntry.setInstalled(false);
                    ActivityTracker.this.pages.put(pkg, pageEntry);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread. The counter is lowered before unregistering, so a failed
     * unregister still lets a later registerReceiver try again.
     */
    public void unregisterReceiver() {
        if (this.activity == null) {
            return;
        }
        if (this.registrations.get() > 0) {
            this.registrations.decrementAndGet();
            try {
                this.activity.getApplicationContext().unregisterReceiver(this.receiver);
            } catch (Exception e) {
                LogUtil.logError(TAG, StringDecrypter.decryptString(new byte[]{}, 160));
            }
        }
    }

    /**
     * A package whose label cannot be resolved gets no popup; any shown popup is dismissed before
     * the new one replaces it.
     */
    public void showPopup(final String packageName) {
        if (this.activity == null) {
            return;
        }
        this.mainHandler.post(new SafeRunnable() {
            public void safelyRun() {
                try {
                    String pn = ActivityTracker.this.resolveAppName(packageName);
                    if (TextUtils.isEmpty(pn)) {
                        return;
                    }
                    if (ActivityTracker.this.popup != null) {
                        ActivityTracker.this.popup.dismiss();
                    }
                    ActivityTracker.this.popup = new InstallHintPopup(ActivityTracker.this.activity);
                    ActivityTracker.this.popup.show(packageName, pn);
                } catch (Exception e) {
                    LogUtil.logError(StringDecoder.decryptString(new byte[]{}, 90),
                            StringDecrypter.decryptString(new byte[]{}, 42));
                }
            }
        });
    }

    public Activity getActivity() {
        return this.activity;
    }

    private void removePage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        this.pages.remove(packageName);
    }

    /**
     * Returns the installed app's label, or an empty string when there is no activity or
     * PackageManager throws for an unknown package.
     */
    private String resolveAppName(String packageName) {
        if (this.activity == null) {
            return "";
        }
        PackageManager pm = this.activity.getApplicationContext().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            if (info != null) {
                return pm.getApplicationLabel(info).toString();
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    private void addActivity(Activity activity) {
        // Anonymous classes have an empty simple name and are not tracked.
        if (activity == null || activity.getClass() == null) {
            return;
        }
        if (TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String activityName = activity.getClass().getSimpleName();
        if (!this.activityStack.contains(activityName)) {
            this.activityStack.add(activityName);
        }
    }

    private void removeActivity(Activity activity) {
        if (activity == null || activity.getClass() == null) {
            return;
        }
        if (TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String activityName = activity.getClass().getSimpleName();
        this.activityStack.remove(activityName);
    }

    /**
     * Answers true whenever it cannot compare (empty stack, null activity or empty name), so such
     * a pause counts as going to the background.
     */
    public boolean isTopActivity(Activity activity) {
        if (this.activityStack.size() == 0) {
            return true;
        }

        if (activity == null || activity.getClass() == null) {
            return true;
        }

        if (!TextUtils.isEmpty(
                activity.getClass().getSimpleName())) {
            String topActivityName = activityStack.get(activityStack.size() - 1);
            return activity.getClass().getSimpleName().equals(topActivityName);
        }
        return true;
    }

    /**
     * Returns the live list, so changes made by callers alter tracking.
     */
    public LinkedList<String> getActivityStack() {
        return this.activityStack;
    }

    public static ActivityTracker getInstance() {
        return ActivityTracker.InstanceHolder.INSTANCE;
    }

    /**
     * The holder class creates the instance on first getInstance call, with class initialization
     * guarding concurrent first access.
     */
    public static class InstanceHolder {
        private static final ActivityTracker INSTANCE = new ActivityTracker();
    }

    /**
     * Both methods are called on the main thread from the lifecycle callbacks.
     */
    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }
}
