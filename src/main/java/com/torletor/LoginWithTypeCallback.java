/*
 * Receives the result of a login that LoginWithTypeTask started with a login type; it keeps that
 * task and passes a new empty HashMap to the result's setHeaders.
 */
package com.torletor;

import java.util.HashMap;

import app.result.ApiResult;
import app.result.ResultCallback;

public class LoginWithTypeCallback implements ResultCallback {
    public final LoginWithTypeTask loginWithTypeTask;

    public LoginWithTypeCallback(LoginWithTypeTask loginWithTypeTask) {
        this.loginWithTypeTask = loginWithTypeTask;
    }

    @Override
    public void onResult(ApiResult r) {
        r.setHeaders(new HashMap<>());
        throw null;
    }
}
