/*
 * Handles a streamed response by recording its content length and handing the body stream to
 * FileCache under the request URL. parseResponse runs under one static lock, so parses from all
 * StreamRequest instances happen one at a time.
 */
package com.vivo.mobilead.http;

import android.text.TextUtils;

import com.vivo.mobilead.cache2.FileCache;

import java.io.IOException;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class StreamRequest extends AbstractRequest<StreamRequest.ContentInfo> {
    private String url;
    /**
     * Zero-length array used only as the monitor shared by all instances.
     */
    private static byte[] lock = new byte[0];

    public StreamRequest(String url, ResponseListener listener) {
        super(1, url, listener);
        this.url = url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public ContentInfo parseResponse(ResponseData response) {
        synchronized (lock) {
            ContentInfo contentInfo = new ContentInfo();

            try {
                if (response != null && response.inputStream != null) {
                    // available() counts only the bytes readable without blocking, used as a first
                    // estimate; an IOException leaves the length at 0.
                    contentInfo.contentLength = response.inputStream.available();
                }
            } catch (IOException e) {
            }

            try {
                // A header value that is present, non-empty and parseable as a long replaces the
                // estimate; a parse failure keeps the earlier value.
                if (response != null && response.headers != null && response.headers.containsKey(StringDecrypter.decryptString(new byte[]{}, 115))) {
                    String contentLengthString = response.headers.get(StringDecoder.decryptString(new byte[]{}, 20));

                    if (!TextUtils.isEmpty(contentLengthString)) {
                        contentInfo.contentLength = Long.parseLong(contentLengthString);
                    }
                }
            } catch (Exception e) {

            }

            if (response != null && response.inputStream != null) {
                // The stream is handed to the cache after the length is read, keyed by this
                // request's url.
                FileCache.getInstance().putFile(url, response.inputStream);
            }

            return contentInfo;
        }
    }

    public static class ContentInfo {
        public long contentLength;
    }
}
