/*
 * Stand-in for the union SDK's login step once the cookies are restored: the login page opens on the
 * main thread.
 */
package com.vivo.unionsdk.client.base;

import com.vivo.unionsdk.session.CookieSyncCallback;
import com.vivo.unionsdk.utils.ThreadUtils;

public class LoginStep implements CookieSyncCallback {

    final LoginWorker worker;

    LoginStep(LoginWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onComplete() {
        ThreadUtils.runOnUiThread(new LoginCallbackTask(this));
    }
}
