package com.vivo.httpdns;

/** Stand-in for the HTTP-DNS library's asynchronous answer carrying a whole result. */
public interface DnsCallback<T> extends Callback {

    void succeed(T result);

    @Override
    default void succeed(String[] ips) {
    }
}
