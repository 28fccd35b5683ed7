/*
 * Runs as a SafetyTask for a login step. It opens a web URL, with argument 0, in the activity that
 * the step's worker holds, then reports a stat event for that activity with no extra values.
 */
package com.vivo.unionsdk.client.base;

import com.vivo.unionsdk.session.AccountSessionManager;
import com.vivo.unionsdk.utils.SafetyTask;

import app.crypto.StringDecoder;

import com.vivo.unionsdk.report.StatReporter;

public class LoginCallbackTask extends SafetyTask {

    public final LoginStep loginStep;

    public LoginCallbackTask(LoginStep loginStep) {
        this.loginStep = loginStep;
    }

    @Override
    public void doTask() {
        AccountSessionManager.getInstance().openWebUrl(loginStep.worker.activity, StringDecoder.decode(new byte[]{},1), 0);

        StatReporter.reportEvent(loginStep.worker.activity, StringDecoder.decode(new byte[]{},253), new String[]{});
    }
}
