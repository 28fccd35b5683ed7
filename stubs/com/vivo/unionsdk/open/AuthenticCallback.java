/*
 * Stand-in for the union SDK's genuine-copy check callback.
 */
package com.vivo.unionsdk.open;

public interface AuthenticCallback {

    void verifyOk();

    void verifyFailed(int code);
}
