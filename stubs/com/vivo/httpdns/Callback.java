package com.vivo.httpdns;

/** Stand-in for the HTTP-DNS library's asynchronous answer: the IPs, or a fail code and message. */
public interface Callback {

    void succeed(String[] ips);

    void failed(int code, String message);
}
