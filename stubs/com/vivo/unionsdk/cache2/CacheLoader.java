/*
 * Stand-in for the union SDK's loader of cached plugin code into the dynamic client. No plugin is
 * loaded here.
 */
package com.vivo.unionsdk.cache2;

import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;

import java.util.Map;

public class CacheLoader {

    public static void load(DynamicClient client, Map<String, String> config) {
    }
}
