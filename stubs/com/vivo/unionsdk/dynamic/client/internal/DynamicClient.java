/*
 * Stand-in for the union SDK's holder of plugin-loaded client code; none is loaded here.
 */
package com.vivo.unionsdk.dynamic.client.internal;

public class DynamicClient {

    private static final DynamicClient instance = new DynamicClient();

    public static DynamicClient getInstance() {
        return instance;
    }
}
