package com.vivo.httpdns.callback;

/** Stand-in for the HTTP-DNS library's asynchronous call result. */
public interface ResultCallback<T> {

    void succeed(T result);

    void failed(int code, String message);
}
