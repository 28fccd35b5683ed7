/*
 * Asks the SDK for the user's real-name status through a named SdkCall and turns the returned
 * string map into calls on the supplied callback.
 */
package com.vivo.unionsdk.client.factory;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * RealName接口
 */
public class RealNameQuery {

    public static void queryRealNameInfo(final Activity context, final VivoRealNameInfoCallback callback) {
        SdkCallback sdkCallback = new SdkCallback(){
            @Override
            public void onSdkResult(Map<String, String> map) {
                // A missing or unparsable success flag counts as false, so the failure callback
                // runs.
                boolean result = Helpers.stringToBoolean(map.get(StringDecoder.decode(new byte[]{},25)), false);
                if(result){
                    boolean isRealName = Helpers.stringToBoolean(map.get(StringDecrypter.decrypt(new byte[]{},84)), false);
                    // Missing fields default to not real-named and an error type of 0.
                    int errorType = Helpers.stringToInt(map.get(StringDecoder.decode(new byte[]{},134)),0);
                    callback.onGetRealNameInfoSucc(isRealName, errorType);
                }else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };
        // Uses the same call-name expression that CallFactory compares against to route to
        // RealNameCall.
        SdkCall.newCall(StringDecoder.decode(new byte[]{},229)).withContext(context).setCallback(sdkCallback).call();
    }

}
