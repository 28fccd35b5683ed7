/*
 * Stand-in for the union SDK's callback of a named call: the answer's fields.
 */
package com.vivo.unionsdk.open.template;

import java.util.Map;

public interface SdkCallback {

    void onSdkResult(Map<String, String> result);
}
