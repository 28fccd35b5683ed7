/*
 * Result callback used by UpdateUserInfoTask when infoType is 0. It keeps that task and passes a
 * new empty HashMap to the result's setHeaders.
 */
package com.torletor;

import java.util.HashMap;

import app.result.ApiResult;
import app.result.ResultCallback;

public class UpdateUserInfoDefaultCallback implements ResultCallback {
    public final UpdateUserInfoTask updateUserInfoTask;

    public UpdateUserInfoDefaultCallback(UpdateUserInfoTask updateUserInfoTask) {
        this.updateUserInfoTask = updateUserInfoTask;
    }

    @Override
    public void onResult(ApiResult r) {
        r.setHeaders(new HashMap<>());
        throw null;
    }
}
