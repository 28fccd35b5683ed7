package com.vivo.unionsdk.client.base;

import com.vivo.unionsdk.session.AccountSessionManager;
import com.vivo.unionsdk.utils.SafetyTask;

import app.crypto.oOOO0O_2;
import app.crypto.ooooOO_2;

import com.vivo.unionsdk.report.StatReporter;

public class LoginCallbackTask extends SafetyTask {

    public final LoginStep loginStep;

    public LoginCallbackTask(LoginStep loginStep) {
        this.loginStep = loginStep;
    }

    @Override
    public void doTask() {
        AccountSessionManager.getInstance().openWebUrl(loginStep.worker.activity, oOOO0O_2.ooooOO(new byte[]{},1), 0);

        StatReporter.reportEvent(loginStep.worker.activity, ooooOO_2.ooooOO(new byte[]{},253), new String[]{});
    }
}
