/*
 * Stand-in for the union SDK's callback of a request whose answer is a stream (a download).
 */
package com.vivo.unionsdk.request;

import java.io.InputStream;

public interface LoadCallback extends DataLoadCallback {

    void handleStream(InputStream stream);
}
