package com.vivo.httpdns.http;

/** Stand-in for the HTTP-DNS library's server answer: status, body, and what went wrong reading it. */
public class HttpResponse {

    public int code;
    public String body;
    public String errorMessage;
    public Exception exception;

    public boolean isSuccessful() {
        return exception == null && code >= 200 && code < 300;
    }

    public boolean isServerFailed() {
        return code >= 500;
    }

    public boolean hasException() {
        return exception != null;
    }
}
