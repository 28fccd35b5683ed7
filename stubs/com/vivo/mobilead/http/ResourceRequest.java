package com.vivo.mobilead.http;

import com.vivo.mobilead.cache2.FileCache;

import java.util.Map;

/** Stand-in for the ad SDK's request of a template's resource (an animation file): the response body goes into the cache under its URL. */
public class ResourceRequest extends AbstractRequest<Boolean> {

    public ResourceRequest(String url, ResponseListener listener) {
        super(1, url, listener);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public Boolean parseResponse(ResponseData response) {
        return response != null && response.inputStream != null
                && FileCache.getInstance().putImage(getUrl(), response.inputStream);
    }
}
