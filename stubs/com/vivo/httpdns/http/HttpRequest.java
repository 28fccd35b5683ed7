/*
 * Adds setters to HttpRequest2 for the caller's IPs, mode and query parameters; forcing HTTP turns
 * HTTPS off, and retry() allows one retry and clears attempts.
 */
package com.vivo.httpdns.http;

import com.vivo.httpdns.params.HostCache;

import java.util.List;

/** Stand-in for the HTTP-DNS library's resolve request: the caller's mode and IPs, extra parameters, one retry. */
public class HttpRequest extends HttpRequest2 {

    private boolean forceHttp;

    public HttpRequest(String host, int requestType, String path, List<String> servers, boolean https, HostCache hostCache) {
        super(host, requestType, path, servers, https, hostCache);
    }

    public void setAssignedIps(boolean assignedIps) {
        this.assignedIps = assignedIps;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    public void setForceHttp(boolean forceHttp) {
        this.forceHttp = forceHttp;
        if (forceHttp) {
            setHttps(false);
        }
    }

    @Override
    public boolean isExtraEnabled() {
        return forceHttp;
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getIp() {
        return getServer();
    }

    public boolean isReused() {
        return false;
    }

    public boolean isRedirected() {
        return false;
    }

    public boolean shouldReuse() {
        return false;
    }

    public boolean hasRetry() {
        return retryCount < 1;
    }

    public void retry() {
        retryCount++;
        resetAttempts();
    }
}
