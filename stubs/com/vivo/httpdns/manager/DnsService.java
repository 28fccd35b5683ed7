/*
 * Declares the resolver API, keyed by a caller name: setup, sync and async lookups (by type or
 * with given IPs), and per-caller hooks and options.
 */
package com.vivo.httpdns.manager;

import android.content.Context;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.test.ApiInterface;

/** Stand-in for the HTTP-DNS library's service API, one resolver per caller name. */
public interface DnsService {

    boolean init(Context context, ConfigOptions configOptions);

    DnsResult resolve(String appId, String host);

    void setCollector(String packageName, BaseCollector collector);

    String[] resolveIps(String packageName, String host);

    void resolveAsync(String packageName, String host, Callback callback);

    String[] resolveIpsByType(String packageName, String host, int dnsType);

    void resolveAsyncByType(String packageName, String host, int dnsType, Callback callback);

    void resolveAsyncDns(String packageName, String host, DnsCallback<DnsResult> callback);

    DnsResult resolveWithHosts(String packageName, String host, String[] ipArray);

    void resolveAsyncWithHosts(String packageName, String host, String[] ips, DnsCallback<DnsResult> callback);

    void setDegradationFilter(String packageName, DegradationFilter degradationFilter);

    void setConfigOptions(String packageName, ConfigOptions configOptions);

    void setApiInterface(String packageName, ApiInterface apiInterface);
}
