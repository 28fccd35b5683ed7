/*
 * Checks whether KsAdSDK.getSDKVersion returns exactly the one fixed version string this code
 * expects.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.kwad.sdk.api.KsAdSDK;

import app.crypto.StringDecrypter;

public class KsSdkCheck {

    public static boolean isVersionMatch(){

        String version = KsAdSDK.getSDKVersion();

        return StringDecrypter.decryptString(new byte[]{}, 177).equals(version);
    }
}
