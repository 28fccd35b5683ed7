/*
 * Stand-in for the union SDK's game-secretary callback: whether the feature is on, and why not.
 */
package com.vivo.unionsdk.open;

public interface SecretaryHandler {

    void onSecretaryEnable(boolean enabled, int reason);
}
