package com.vivo.mobilead.http;

import com.vivo.mobilead.cache2.FileCache;

import java.util.Map;

/** Stand-in for the ad SDK's image download request: the response body goes into the image cache under the URL. */
public class DownloadRequest extends AbstractRequest<DownloadRequest.Result> {

    public DownloadRequest(String url, ResponseListener listener) {
        super(1, url, listener);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public Result parseResponse(ResponseData response) {
        Result result = new Result();
        result.success = response != null && response.inputStream != null
                && FileCache.getInstance().putImage(getUrl(), response.inputStream);
        return result;
    }

    public static class Result {
        public boolean success;
    }
}
