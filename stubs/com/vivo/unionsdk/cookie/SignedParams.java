/*
 * Stand-in for the union SDK's signature over its cookie parameters. The signing key is the SDK's
 * own and can't be had: the parameters go unsigned ("").
 */
package com.vivo.unionsdk.cookie;

import android.content.Context;

import java.util.Map;

public class SignedParams {

    public static String buildSignedQuery(Context context, Map<String, String> params) {
        return "";
    }
}
