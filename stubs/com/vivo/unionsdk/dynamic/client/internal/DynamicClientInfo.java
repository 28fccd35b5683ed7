/*
 * Stand-in for the union SDK's facts about its client: no plugin client runs here, and the phone
 * maker's service app, whose binder the SDK would use, can't be had.
 */
package com.vivo.unionsdk.dynamic.client.internal;

public class DynamicClientInfo {

    private static final DynamicClientInfo instance = new DynamicClientInfo();

    public static DynamicClientInfo getInstance() {
        return instance;
    }

    public boolean isDynamicClient() {
        return false;
    }

    /** Whether the service app's binder can serve this client. */
    public boolean isEnabled() {
        return false;
    }
}
