package com.vivo.mobilead.http;

/** Stand-in for the ad SDK's request of a template's resource (an animation file): like an image's download, the response body goes into the cache under its URL. */
public class ResourceRequest extends DownloadRequest {

    public ResourceRequest(String url, ResponseListener listener) {
        super(url, listener);
    }
}
