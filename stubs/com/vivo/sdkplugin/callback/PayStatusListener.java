/*
 * Stand-in for the union SDK's listener of the status the service app answers a genuine-copy check
 * with (0 genuine, -500 not bought, otherwise a failure).
 */
package com.vivo.sdkplugin.callback;

public interface PayStatusListener {

    void onPayStatus(int status);
}
