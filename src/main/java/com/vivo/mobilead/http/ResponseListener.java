package com.vivo.mobilead.http;

/** Told the parsed result of a request. */
public interface ResponseListener<T> {
    void onSuccess(T result);
}
