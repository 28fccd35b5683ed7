package com.vivo.httpdns.manager;

/** Stand-in for the HTTP-DNS library's internal result hand-off. */
public interface ResultListener<T> {

    void onResult(T result);
}
