/*
 * Forwards a real-name query to the ISdkClient and turns its callback into the string map that
 * SdkCallback consumers such as RealNameQuery parse.
 */
package com.vivo.unionsdk.realname.call;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class RealNameCall implements CallHandler {

    @Override
    public void handleCall(ISdkClient client, final SdkCall call){
        // The call's context is cast to Activity, so a call built with any other Context throws
        // ClassCastException here.
        client.getRealNameInfo((Activity) call.getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int infoCode) {
                // Values are stored as strings ("true", "false" or a decimal code) because the
                // result map is String to String; readers parse them back with Helpers.
                Map<String, String> map = new HashMap<>();
                map.put(StringDecoder.decode(new byte[]{},168), String.valueOf(true));
                map.put(StringDecoder.decode(new byte[]{},208), String.valueOf(isRealName));
                map.put(StringDecrypter.decrypt(new byte[]{},220), String.valueOf(infoCode));
                call.getCallback().onSdkResult(map);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> map = new HashMap<>();
                // The failure map carries this single entry and no status or code fields.
                map.put(StringDecoder.decode(new byte[]{},192), String.valueOf(true));
                call.getCallback().onSdkResult(map);
            }
        });
    }

}
