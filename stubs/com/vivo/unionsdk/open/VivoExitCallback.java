/*
 * Stand-in for the union SDK's exit-dialog callback.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
