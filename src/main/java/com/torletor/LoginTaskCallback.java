/*
 * Receives the result of a login started by LoginTask, keeps that task, and passes a new empty
 * HashMap to the result's setHeaders.
 */
package com.torletor;

import java.util.HashMap;

import app.result.ApiResult;
import app.result.ResultCallback;

public class LoginTaskCallback implements ResultCallback {
    public final LoginTask loginTask;

    public LoginTaskCallback(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onResult(ApiResult r) {
        r.setHeaders(new HashMap<>());
        throw null;
    }
}
