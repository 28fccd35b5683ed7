/*
 * Result callback used by UpdateUserInfoTask when infoType is non-zero. It keeps that task and
 * passes a new empty HashMap to the result's setHeaders.
 */
package com.torletor;

import java.util.HashMap;

import app.result.ApiResult;
import app.result.ResultCallback;

public class UpdateUserInfoTypedCallback implements ResultCallback {
    public final UpdateUserInfoTask updateUserInfoTask;

    public UpdateUserInfoTypedCallback(UpdateUserInfoTask updateUserInfoTask) {
        this.updateUserInfoTask = updateUserInfoTask;
    }

    @Override
    public void onResult(ApiResult r) {
        r.setHeaders(new HashMap<>());
        throw null;
    }
}
