package com.vivo.httpdns;

/** Stand-in for the HTTP-DNS library's hook that sends chosen hosts to normal DNS. */
public interface DegradationFilter {

    boolean shouldDegradeHttpDNS(String host);
}
