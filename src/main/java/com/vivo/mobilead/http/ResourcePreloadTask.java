/*
 * Makes sure an ad resource is available before use. call() fails straight away when no key is
 * set, succeeds at once when ResourceCacheManager already holds the key, and otherwise downloads
 * it through HttpRequestTask. It returns 0 for success and 1 for failure, and reports the same
 * outcome to the optional AdListener.
 */
package com.vivo.mobilead.http;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.util.LogUtil;

import java.util.concurrent.Callable;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ResourcePreloadTask implements Callable<Integer> {
    private String cacheKey;
    private AdListener listener;

    public ResourcePreloadTask(String url, String posId, AdListener listener) {
        // posId serves as both the cache lookup key and the key given to DownloadRequest.
        this.cacheKey = posId;
        this.listener = listener;

    }

    @Override
    public Integer call() throws Exception {
        if (cacheKey == null) {
            if (listener != null) {
                listener.onFailed(new AdError(402122,
                       StringDecrypter.decryptString(new byte[]{}, 6), null, null));
            }
            return 1;
        }
        boolean hasCached = com.vivo.mobilead.cache.ResourceCacheManager.getInstance().isCached(cacheKey);
        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 40),
                StringDecrypter.decryptString(new byte[]{}, 43) + hasCached);
        if (hasCached) {
            if (listener != null) {
                listener.onSuccess();
            }
            return 0;
        }
        DownloadRequest downloadRequest = new DownloadRequest(cacheKey, null);
        HttpRequestTask task = new HttpRequestTask(downloadRequest);
        try {
            // Only a RequestException is turned into a listener failure and return value 1; other
            // exceptions escape call() without notifying the listener.
            task.retry(3);
        } catch (RequestException e) {
            if (listener != null) {
                listener.onFailed(new AdError(e.getErrorCode(), e.getErrorMsg(), null, null));
            }
            return 1;
        }
        if (listener != null) {
            listener.onSuccess();
        }
        return 0;
    }
}
