/*
 * Asks the TTAdSdk ad manager for its version and returns true only on an exact match with one
 * fixed string.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.crypto.StringDecrypter;

public class TtSdkCheck {

    public static boolean isVersionMatch(){
        String version = TTAdSdk.getAdManager().getSDKVersion();
        return StringDecrypter.decryptString(new byte[]{}, 57).equals(version);
    }
}
