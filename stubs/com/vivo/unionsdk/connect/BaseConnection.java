/*
 * Stand-in for the union SDK's connection to the phone maker's service app: who connects (app id and
 * client type) and whom it tells the outcome (0 connected, otherwise why not).
 */
package com.vivo.unionsdk.connect;

import android.content.Context;

public abstract class BaseConnection {

    public interface Callback2 {
        void onResult(int result);
    }

    protected final Context context;
    protected final String appId;
    protected int clientType;
    protected final Callback2 callback;

    public BaseConnection(Context context, String appId, int clientType, Callback2 callback) {
        this.context = context;
        this.appId = appId;
        this.clientType = clientType;
        this.callback = callback;
    }

    public abstract void start();

    public void disconnect() {
    }
}
