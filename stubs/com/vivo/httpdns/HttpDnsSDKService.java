package com.vivo.httpdns;

import android.content.Context;

import com.vivo.httpdns.manager.DnsManager;

/**
 * Stand-in for the HTTP-DNS library's static entry: one DnsManager, started per caller name. A name
 * that was never started answers no IPs, so its callers fall back to normal DNS.
 */
public final class HttpDnsSDKService {

    private static final DnsManager dnsManager = new DnsManager();

    private HttpDnsSDKService() {
    }

    public static boolean init(Context context, ConfigOptions options) {
        return dnsManager.init(context, options);
    }

    public static String[] getIpsByHostSync(String packageName, String host) {
        return dnsManager.resolveIps(packageName, host);
    }
}
