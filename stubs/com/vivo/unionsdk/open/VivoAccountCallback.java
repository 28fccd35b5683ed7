/*
 * Stand-in for the union SDK's account callback (sign-in results).
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String openId, String authToken, String userName);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int code);
}
