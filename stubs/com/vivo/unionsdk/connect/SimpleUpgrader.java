/*
 * Stand-in for the union SDK's connection to an older service app, without the binder. The service
 * app can't be had: the connection fails (3), as the binder connection does after its retries.
 */
package com.vivo.unionsdk.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SimpleUpgrader extends BaseConnection {

    public SimpleUpgrader(Context context, String packageName, int upgradeType, Callback2 callback) {
        super(context, packageName, upgradeType, callback);
    }

    @Override
    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(3);
            }
        });
    }
}
