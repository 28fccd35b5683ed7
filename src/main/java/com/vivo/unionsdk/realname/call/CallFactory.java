/*
 * Picks the handler by call name: the real-name call name gets RealNameCall and every other name
 * gets LogCall.
 */
package com.vivo.unionsdk.realname.call;

import com.vivo.unionsdk.open.template.SdkCall;

import app.crypto.StringDecoder;

public class CallFactory {
    public static CallHandler create(SdkCall call) {
        if (call.getCall().equals(StringDecoder.decode(new byte[]{},229))) {
            return new RealNameCall();
        }
        return new LogCall();
    }
}
