/*
 * Fallback handler for call names CallFactory does not recognise: it logs the name at error level
 * and never invokes the call's callback, so that caller gets no result.
 */
package com.vivo.unionsdk.realname.call;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class LogCall implements CallHandler {
    @Override
    public void handleCall(ISdkClient client, SdkCall sdkCall) {
        LOG.e(StringDecoder.decode(new byte[]{},202),StringDecrypter.decrypt(new byte[]{},188) + sdkCall.getCall());
    }
}
