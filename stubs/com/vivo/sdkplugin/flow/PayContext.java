/*
 * Stand-in for the union SDK's state of a running genuine-copy check, which a step finishes to hand
 * on to the next.
 */
package com.vivo.sdkplugin.flow;

public interface PayContext {

    void finish();
}
