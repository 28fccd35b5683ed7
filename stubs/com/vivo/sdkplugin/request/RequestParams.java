/*
 * Stand-in for the union SDK's parameters of a request to the service app.
 */
package com.vivo.sdkplugin.request;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    private final HashMap<String, String> params = new HashMap<>();

    public void setParams(Map<String, String> params) {
        this.params.clear();
        this.params.putAll(params);
    }
}
