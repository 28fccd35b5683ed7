package com.vivo.httpdns.manager;

/** Stand-in for the HTTP-DNS library's address families. */
public enum ResolveMode {
    IPV4, IPV6, DUAL
}
