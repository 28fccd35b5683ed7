/*
 * Base class for typed HTTP requests. It keeps the method code and URL fixed at construction and
 * holds a listener for parsed results, plus two volatile loading and cancelled flags that other
 * threads can read and set. Subclasses supply the headers and turn ResponseData into T, and
 * deliverResult hands a result to the listener when one is set.
 */
package com.vivo.mobilead.http;

import java.util.Map;

import app.crypto.StringDecrypter;

public abstract class AbstractRequest<T> extends BaseRequest {
    private final String url;
    public ResponseListener listener;
    private final int type;
    private volatile boolean loading = false;
    private volatile boolean cancelled = false;

    public AbstractRequest(int method, String url, ResponseListener listener) {
        this.type = method;
        this.url = url;
        this.listener = listener;
    }

    public void deliverResult(T result) {
        // The public field is read once into a local, so a change to it from another thread cannot
        // turn it null between the check and the call.
        ResponseListener listener = this.listener;
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        final byte[] secret = new byte[]{};
        return StringDecrypter.decryptString(secret, 20);
    }

    public abstract Map<String, String> getHeaders();

    public abstract T parseResponse(ResponseData response) throws RequestException;

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Returns the method code passed as the constructor's first argument.
     */
    public int getType() {
        return type;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
