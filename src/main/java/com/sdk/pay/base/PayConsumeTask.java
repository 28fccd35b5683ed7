/*
 * Runnable that BasePay schedules after a successful payment. It queries the order string with
 * retries and passes the answer to PayConsumeCallback.
 */
package com.sdk.pay.base;

import app.dialog2.RequestManager;

public class PayConsumeTask implements Runnable {
    public final String extraInfo;

    public PayConsumeTask(BasePay basePay, String str) {
        this.extraInfo = str;
    }

    @Override
    public void run() {
        RequestManager.getInstance().queryWithRetry(extraInfo, new PayConsumeCallback(this));
    }
}
