/*
 * Stand-in for the union SDK's payment result callback (the SDK's own client can't be had here).
 */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int resultCode, OrderResultInfo info);
}
