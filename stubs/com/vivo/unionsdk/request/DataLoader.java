/*
 * Stand-in for the union SDK's request queue: each request is sent on the SDK's worker thread by
 * the in-tree HttpRequestTask.
 */
package com.vivo.unionsdk.request;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

public class DataLoader {

    public static void load(String url, Map<String, String> params, DataLoadCallback callback, DataParser parser) {
        ThreadUtils.runOnWorkerThread(new HttpRequestTask(new HashMap<>(params), 0, url, callback, parser));
    }
}
