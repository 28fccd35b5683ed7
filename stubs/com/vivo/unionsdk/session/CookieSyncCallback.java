/*
 * Stand-in for the union SDK's callback when the saved cookies have been restored.
 */
package com.vivo.unionsdk.session;

public interface CookieSyncCallback {

    void onComplete();
}
