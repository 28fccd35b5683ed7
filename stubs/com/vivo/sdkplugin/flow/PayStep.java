/*
 * Stand-in for the union SDK's step of the genuine-copy check.
 */
package com.vivo.sdkplugin.flow;

public interface PayStep {

    void execute(PayContext context);
}
