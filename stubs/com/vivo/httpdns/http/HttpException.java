package com.vivo.httpdns.http;

/** Stand-in for the HTTP-DNS library's failure to reach a server. */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
