/*
 * Receives the answer to a delayed order query. Only when the record is present and enabled does
 * it remove the task's order string from a store entry and store that string under the record's
 * source. Otherwise the store is left unchanged.
 */
package com.sdk.pay.base;

import app.crypto.StringDecrypter;
import app.dialog2.RequestManager;
import app.dialog2.RequestManager.ResultCallback;
import app.settings.model.ConfigRecord;
import app.settings.model.ExtraInfo;

public class PayConsumeCallback implements ResultCallback {
    public final PayConsumeTask task;

    public PayConsumeCallback(PayConsumeTask task) {
        this.task = task;
    }

    @Override
    public void onResult(ConfigRecord record, ExtraInfo extraInfo) {
        if (record != null && record.isEnabled()) {
            RequestManager.getInstance().removeFromStore(StringDecrypter.decryptString(new byte[]{}, 212), this.task.extraInfo);
            RequestManager.getInstance().storeValue(record.getSource(), this.task.extraInfo);
        }
    }
}
