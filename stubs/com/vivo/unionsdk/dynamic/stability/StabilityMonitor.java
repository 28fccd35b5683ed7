/*
 * Stand-in for the union SDK's crash and error monitor, which reports to the SDK's servers (they
 * can't be had): each error is written to the log.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

public class StabilityMonitor {

    private static final StabilityMonitor instance = new StabilityMonitor();

    public static StabilityMonitor getInstance() {
        return instance;
    }

    public void start(Context context) {
    }

    public void reportException(Throwable error, boolean caught) {
        LOG.e("StabilityMonitor", (caught ? "caught" : "uncaught") + " error", error);
    }
}
