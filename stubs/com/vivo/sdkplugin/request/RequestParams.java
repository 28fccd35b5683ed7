/*
 * Stand-in for the union SDK's parameters of a request to the service app; no request reaches the
 * service app here, so nothing is kept.
 */
package com.vivo.sdkplugin.request;

import java.util.Map;

public class RequestParams {

    public void setParams(Map<String, String> params) {
    }
}
