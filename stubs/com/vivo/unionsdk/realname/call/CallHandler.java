/*
 * Stand-in for the union SDK's handler of a named call, run by the client.
 */
package com.vivo.unionsdk.realname.call;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

public interface CallHandler {

    void handleCall(ISdkClient client, SdkCall call);
}
