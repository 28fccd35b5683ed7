/*
 * Routes each DNS request to a per-package HttpDnsManager held in a concurrent map keyed by
 * package name. init builds and initializes one resolver per package and stores it only when that
 * init succeeds; a second init for a stored package is refused. Every other call goes through
 * selectResolver, which falls back to a shared default resolver on which this class never calls
 * init. Until some init has set the context, every call uses that default resolver.
 */
package com.vivo.httpdns.manager;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.test.ApiInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class DnsManager implements DnsService {
    //包名对应Resolver的Map， 每个业务方对应独有的Resolver
    private final Map<String, HttpDnsManager> resolverMap = new ConcurrentHashMap<>();

    //默认的Resolver，用在参数错误、未初始化时，使用
    private final HttpDnsManager defaultResolver = new HttpDnsManager();

    private static final String TAG = null;

    /**
     * Set by every init call, even one that is rejected or fails. selectResolver treats null as
     * not initialized, and uses this context's package when the caller's package name is empty.
     */
    private Context context;

    @Override
    public boolean init(Context context, ConfigOptions configOptions) {
        this.context = context;
        boolean result;
        String packageName;
        if (configOptions == null) {
            packageName = context.getPackageName();
        } else {
            if (TextUtils.isEmpty(configOptions.getPackageName())) {
                packageName = context.getPackageName();
            } else {
                packageName = configOptions.getPackageName();
            }
        }

        // An existing key returns false and leaves the stored resolver and its options untouched.
        if (resolverMap.containsKey(packageName)) {
            String msg = StringDecrypter.decryptString(new byte[]{}, 13) + packageName;
            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 18), msg);
            result = false;
        } else {
            HttpDnsManager resolver = new HttpDnsManager();
            result = resolver.init(context, configOptions);
            // A failed init stores nothing, so a later init for the same package can try again.
            if (result) {
                resolverMap.put(packageName, resolver);
            }
        }
        return result;
    }

    @Override
    public DnsResult resolve(String appId, String host) {
        // appId is used as the package key, the same way packageName is in the other methods.
        return selectResolver(appId).resolveSync(host);
    }

    /**
     * 通过包名查找对应的Resolver，找不到时使用默认Resolver
     */
    private HttpDnsManager selectResolver(String packageName) {
        if (context == null) {
            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 141));
            return defaultResolver;
        }
        HttpDnsManager resolver = null;
        if (TextUtils.isEmpty(packageName)) {
            resolver = resolverMap.get(context.getPackageName());
        } else if (resolverMap.containsKey(packageName)) {
            resolver = resolverMap.get(packageName);
        }
        if (resolver == null) {
            resolver = defaultResolver;
            String msg = StringDecoder.decode(new byte[]{}, 49) + packageName;
            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 109), msg);
        }
        return resolver;
    }

    @Override
    public void setCollector(String packageName, BaseCollector collector) {
        // Setters also go through selectResolver, so a setter called for an unknown package
        // changes the shared default resolver and affects every later fallback call.
        selectResolver(packageName).setCollector(collector);
    }

    @Override
    public String[] resolveIps(String packageName, String host) {
        return selectResolver(packageName).resolveIps(host);
    }

    @Override
    public void resolveAsync(String packageName, String host, Callback callback) {
        selectResolver(packageName).resolveAsync(host, callback);
    }

    @Override
    public String[] resolveIpsByType(String packageName, String host, int dnsType) {
        return selectResolver(packageName).resolveIpsWithMode(host, dnsType);
    }

    @Override
    public void resolveAsyncByType(String packageName, String host, int dnsType, Callback callback) {
        selectResolver(packageName).resolveAsyncWithMode(host, dnsType, callback);
    }

    @Override
    public void resolveAsyncDns(String packageName, String host, DnsCallback<DnsResult> callback) {
        selectResolver(packageName).resolveAsyncResult(host, callback);
    }

    @Override
    public DnsResult resolveWithHosts(String packageName, String host, String[] ipArray) {
        return selectResolver(packageName).resolveWithIps(host, ipArray);
    }

    @Override
    public void resolveAsyncWithHosts(String packageName, String host, String[] ips, DnsCallback<DnsResult> callback) {
        selectResolver(packageName).resolveAsyncWithIps(host, ips, callback);
    }

    @Override
    public void setDegradationFilter(String packageName, DegradationFilter degradationFilter) {
        selectResolver(packageName).setDegradationFilter(degradationFilter);
    }

    @Override
    public void setConfigOptions(String packageName, ConfigOptions configOptions) {
        selectResolver(packageName).setConfigOptions(configOptions);
    }

    @Override
    public void setApiInterface(String packageName, ApiInterface apiInterface) {
        selectResolver(packageName).setApiInterface(apiInterface);
    }
}
