/*
 * Fetches an AdConfig by packing a caller-supplied parameter and the current orientation type into
 * an EncryptedRequest built in the constructor, then running that request through HttpRequestTask
 * when call() is invoked. The outcome goes to the caller as the return value and also to the
 * optional FetchCallback, either as the parsed result or as a RequestException's code and message.
 */
package com.vivo.mobilead.http;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ModelConstants;
import com.vivo.mobilead.response.SingleAdParser;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.MiscUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import app.crypto.StringDecrypter;

public class ModelFetchTask implements Callable<AdConfig> {
    private EncryptedRequest request;
    private FetchCallback callback;

    public ModelFetchTask(String param, FetchCallback fetchCallback) {
        this.callback = fetchCallback;
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put(StringDecrypter.decryptString(new byte[]{}, 230), param);
        String orientation = String.valueOf(MiscUtils.getOrientationType());
        requestParams.put(StringDecrypter.decryptString(new byte[]{}, 178), orientation);
        // The orientation is read when the task is constructed, not when call() runs, so a
        // rotation in between is not reflected in the request.
        request = new EncryptedRequest(2, ModelConstants.AD_CONFIG_URL,
                requestParams, null, new SingleAdParser());
    }


    @Override
    public AdConfig call() throws Exception {
        HttpRequestTask task = new HttpRequestTask(request, true, "",
                DeviceUtils.getPackageName(), "", "");
        try {
            // The cast relies on the SingleAdParser passed in the constructor producing an
            // AdConfig.
            AdConfig result = (AdConfig) task.execute();
            if (callback != null) {
                callback.onSuccess(result);
            }
            return result;
        } catch (RequestException e) {
            if (callback != null) {
                callback.onFailed(e.getErrorCode(), e.getErrorMsg());
            }
        }
        // This line is reached only after a RequestException; any other exception leaves call()
        // without the callback being told.
        return null;
    }
}
