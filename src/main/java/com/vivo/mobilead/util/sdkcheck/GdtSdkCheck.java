/*
 * Returns true only when SDKStatus reports a version exactly equal to one fixed expected string.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.qq.e.comm.managers.status.SDKStatus;

import app.crypto.StringDecrypter;

public class GdtSdkCheck {

    public static boolean isVersionMatch(){
        String version = SDKStatus.getSDKVersion();
        return StringDecrypter.decryptString(new byte[]{}, 120).equals(version);
    }
}
