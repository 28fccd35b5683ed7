/*
 * Stand-in for the union SDK's login work off the main thread: the account's saved cookies are
 * restored to the web view's store, then the login step follows.
 */
package com.vivo.unionsdk.client.base;

import android.app.Activity;

import com.vivo.unionsdk.session.CookieSyncManager;
import com.vivo.unionsdk.utils.SafetyTask;

public class LoginWorker extends SafetyTask {

    final Activity activity;

    public LoginWorker(LocalSdkApi client, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void doTask() {
        CookieSyncManager.getInstance(activity).syncCookies(new LoginStep(this));
    }
}
