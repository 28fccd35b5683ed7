/*
 * Stand-in for the union SDK's genuine-copy check in progress: what is checked (the game's order,
 * app id, the signed-in account and its token) and its steps in turn (ValidateStep, SubmitStep,
 * FallbackStep); a step finishes to hand on to the next, and when the last one finishes the copy is
 * genuine.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.flow.FallbackStep;
import com.vivo.sdkplugin.flow.PayContext;
import com.vivo.sdkplugin.flow.PayStep;
import com.vivo.sdkplugin.flow.SubmitStep;
import com.vivo.sdkplugin.flow.ValidateStep;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.session.AuthManager;

public class PayData implements PayContext {

    private final PayStep[] steps = {new ValidateStep(), new SubmitStep(), new FallbackStep()};
    private int next;

    private final AuthenticCallback callback;
    private final Activity activity;
    private final String orderNo;
    private final String appId;
    private final String userId;
    private final String signature;

    private PayData(AuthenticCallback callback, Activity activity, String orderNo, String appId, String userId, String signature) {
        this.callback = callback;
        this.activity = activity;
        this.orderNo = orderNo;
        this.appId = appId;
        this.userId = userId;
        this.signature = signature;
    }

    public static PayData create(AuthenticCallback callback, Activity activity, String bizParam, String appId, String account, String token) {
        return new PayData(callback, activity, bizParam, appId, account, token);
    }

    public void start() {
        next = 0;
        finish();
    }

    @Override
    public void finish() {
        if (next < steps.length) {
            steps[next++].execute(this);
        } else {
            AuthManager.getInstance().onVerifySuccess();
        }
    }

    public AuthenticCallback getCallback() {
        return callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSignature() {
        return signature;
    }
}
