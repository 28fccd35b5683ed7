/*
 * Stand-in for the union SDK's callback with the device's game-vibration status.
 */
package com.vivo.unionsdk.open;

public interface VibrateStatusCallback {

    void onReceivedVibrateStatus(int status);
}
