/*
 * Stand-in for the union SDK's callback when its client has finished starting.
 */
package com.vivo.unionsdk.open;

public interface SdkInitCallback {

    void onInitFinished();
}
