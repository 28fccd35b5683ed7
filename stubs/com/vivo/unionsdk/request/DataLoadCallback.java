/*
 * Stand-in for the union SDK's callback of a server request.
 */
package com.vivo.unionsdk.request;

public interface DataLoadCallback {

    void onDataLoadSucceeded(ResponseData data);

    void onDataLoadFailed(LoadError error);
}
