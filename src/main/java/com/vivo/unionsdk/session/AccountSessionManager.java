/*
 * Keeps one process-wide account session: the application context, one account callback per
 * activity class, and the activity lifecycle state used for login dispatch and page launches.
 * `init` must run first, because it stores the context, package name and app type that later
 * reports read, and it registers the lifecycle listener. `notifyLoginResult` stores a success flag
 * and the user's preferred id, then passes the result to every registered callback and sends a
 * stat event for each one. The lifecycle listener tracks the resumed "main" activity, which
 * `openWebUrl` uses as its launch parent, and drops a class's callback when one of its activities
 * is destroyed.
 */
package com.vivo.unionsdk.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.report.AdReportRequest;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.SpHelper;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class AccountSessionManager {
    /**
     * Created lazily by `getInstance`.
     */
    private static AccountSessionManager instance;
    private Context appContext;
    private int appType;
    /**
     * Keyed by activity class canonical name, so two live instances of one class share a slot;
     * stays null until the first `registerCallback`.
     */
    private HashMap<String, VivoAccountCallback> callbacks;
    /**
     * Last resumed activity accepted by `ActivityFilter.isMainActivity`; cleared when that same
     * activity is destroyed.
     */
    private Activity currentActivity = null;
    /**
     * Class name to resumed (true) or paused (false); the shown code never removes entries, so
     * destroyed classes keep their last value.
     */
    private HashMap<String, Boolean> activityStates = new HashMap<>();
    /**
     * Set true only when a main activity resumes; every other lifecycle event sets it false.
     */
    private boolean loggedIn;
    private AdReportRequest loginResult;
    private String packageName;

    /**
     * Creation happens under the class lock, so concurrent first calls still get a single
     * instance.
     */
    public static synchronized AccountSessionManager getInstance() {
        AccountSessionManager manager;
        synchronized (AccountSessionManager.class) {
            if (instance == null) {
                instance = new AccountSessionManager();
            }
            manager = instance;
        }
        return manager;
    }

    /**
     * Only the first call takes effect; later calls just log a warning. The cast requires the
     * application context to be an `Application`.
     */
    public void init(Context context, VivoConfigInfo appInfo) {
        if (this.appContext == null) {
            this.appContext = context.getApplicationContext();
            this.packageName = this.appContext.getPackageName();
            this.appType = appInfo.getAppType();
            LOG.i(StringDecrypter.decode(new byte[]{}, 249), StringDecrypter.decode(new byte[]{}, 156) + this.packageName + StringDecrypter.decode(new byte[]{}, 204) + this.appType);
            registerLifecycleCallbacks((Application) this.appContext);
            return;
        }
        LOG.w(StringDecrypter.decode(new byte[]{}, 190), StringDecrypter.decode(new byte[]{}, 212));
    }

    /**
     * A null activity is ignored; registering again for the same class replaces the earlier
     * callback.
     */
    public void registerCallback(Activity activity, VivoAccountCallback callback) {
        if (activity == null) {
            return;
        }
        if (this.callbacks == null) {
            this.callbacks = new HashMap<>();
        }
        this.callbacks.put(activity.getClass().getCanonicalName(), callback);
    }

    /**
     * Code 0 with non-null `userInfo` is a login; code 2 is a logout carrying `errorCode`;
     * anything else, including code 0 with null `userInfo`, is a cancel. For example, (0, null, 5)
     * stores false, calls `onVivoAccountLoginCancel` and reports with code 0 and null ids.
     */
    public void notifyLoginResult(int code, AdReportRequest userInfo, int errorCode) {
        String openId;
        String authToken;
        // The flag is written only after `init`; `commit` writes synchronously before dispatch.
        if (this.appContext != null) {
            boolean success;
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.appContext);
            if (code == 0 && userInfo != null) {
                success = true;
            } else {
                success = false;
            }
            sp.edit().putBoolean(StringDecrypter.decode(new byte[]{}, 255), success).commit();
        }
        // Saved whenever `userInfo` is present, even for logout or cancel codes.
        if (userInfo != null) {
            SpHelper.getInstance(this.appContext).save(userInfo.getPreferredId());
        }
        // One stat report is sent per non-null callback, so three registered activities produce
        // three reports for one result.
        if (this.callbacks != null) {
            for (Map.Entry<String, VivoAccountCallback> entry : this.callbacks.entrySet()) {
                VivoAccountCallback callback = (VivoAccountCallback) entry.getValue();
                if (callback != null) {
                    if (entry.getKey() != null && (entry.getKey() instanceof String)) {
                        LOG.d(StringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 140) + ((String) entry.getKey()));
                    }
                    LOG.d(StringDecoder.decode(new byte[]{}, 244), StringDecrypter.decode(new byte[]{}, 84) + callback.toString());
                    if (code != 0 || userInfo == null) {
                        if (code == 2) {
                            callback.onVivoAccountLogout(errorCode);
                        } else {
                            callback.onVivoAccountLoginCancel();
                            reportLoginEvent(code, null, null);
                        }
                    } else {
                        // The callback receives `getOpenId`, while the report uses
                        // `getPreferredId`.
                        callback.onVivoAccountLogin(userInfo.getOpenId(), userInfo.getAuthToken(), userInfo.getNickname());
                        openId = userInfo.getPreferredId();
                        authToken = userInfo.getAuthToken();
                        reportLoginEvent(code, openId, authToken);
                    }
                }
            }
        }
    }

    /**
     * Code 0 and other non-2 codes pick different event types, while code 2 leaves the value null;
     * `notifyLoginResult` never calls this with code 2.
     */
    private void reportLoginEvent(int code, String openId, String authToken) {
        String loginEventType = null;
        if (code == 0) {
            loginEventType = StringDecrypter.decode(new byte[]{}, 179);
        } else if (code != 2) {
            loginEventType = StringDecoder.decode(new byte[]{}, 0);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 76), StringDecrypter.decode(new byte[]{}, 44));
        params.put(StringDecoder.decode(new byte[]{}, 87), loginEventType);
        params.put(StringDecoder.decode(new byte[]{}, 172), StringDecrypter.decode(new byte[]{}, 207));
        StatReporter.reportWithChannelExtra(params, this.appContext, this.appType, this.packageName, openId, authToken);
    }

    /**
     * Only two fixed descriptions are sent, chosen by whether `desc` is empty; the caller's own
     * text is not reported.
     */
    public void reportError(String desc) {
        String type = StringDecrypter.decode(new byte[]{}, 171);
        String[] values = new String[1];
        if (TextUtils.isEmpty(desc)) {
            desc = StringDecoder.decode(new byte[]{}, 159);
        } else {
            desc = StringDecrypter.decode(new byte[]{}, 60);
        }
        values[0] = desc;
        StatReporter.reportEvent(this.appContext, type, values);
    }

    /**
     * URLs that are not http or https return silently. The caller package is read from the passed
     * activity before `parent` may be swapped for the tracked main activity.
     */
    public void openWebUrl(Activity parent, String url, int type) {
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 211), String.valueOf(1001));
        params.put(StringDecoder.decode(new byte[]{}, 203), url);
        params.put(StringDecrypter.decode(new byte[]{}, 136), String.valueOf(type));
        String callerPackage = parent.getPackageName();
        if (this.currentActivity != null) {
            parent = this.currentActivity;
        }
        JumpUtils.jumpToClientActivity(parent, StringDecrypter.decode(new byte[]{}, 51), callerPackage, params);
    }

    public AdReportRequest getLoginResult() {
        return this.loginResult;
    }

    public void setLoginResult(AdReportRequest result) {
        this.loginResult = result;
    }

    /**
     * True while some main activity has resumed and not yet paused.
     */
    public boolean hasLoggedInActivity() {
        return this.activityStates.containsValue(Boolean.valueOf(true));
    }

    /**
     * Called once from `init`.
     */
    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AccountSessionManager.this.loggedIn = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                AccountSessionManager.this.loggedIn = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only main activities become `currentActivity` or get marked true.
                if (ActivityFilter.isMainActivity(activity.getClass().getCanonicalName())) {
                    AccountSessionManager.this.currentActivity = activity;
                    AccountSessionManager.this.loggedIn = true;
                    AccountSessionManager.this.activityStates.put(activity.getClass().getCanonicalName(), Boolean.valueOf(true));
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AccountSessionManager.this.loggedIn = false;
                // Any paused activity is marked false, not only main ones.
                AccountSessionManager.this.activityStates.put(activity.getClass().getCanonicalName(), Boolean.valueOf(false));
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AccountSessionManager.this.loggedIn = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                AccountSessionManager.this.loggedIn = false;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AccountSessionManager.this.loggedIn = false;
                // Dropping the reference keeps `openWebUrl` from launching from a destroyed
                // activity.
                if (AccountSessionManager.this.currentActivity == activity) {
                    AccountSessionManager.this.currentActivity = null;
                }
                if (AccountSessionManager.this.callbacks != null) {
                    // Removal is by class name, so another live instance of the same class also
                    // loses its callback.
                    AccountSessionManager.this.callbacks.remove(activity.getClass().getCanonicalName());
                }
            }
        });
    }
}
