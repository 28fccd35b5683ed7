package com.vivo.httpdns.http;

import android.net.Uri;

import com.vivo.httpdns.device.NetUtils;
import com.vivo.httpdns.manager.ResolveMode;
import com.vivo.httpdns.params.HostCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the HTTP-DNS library's request: a host to resolve (type 0) or the server config (type 1),
 * sent in turn to each of its servers. The mode (2 = local DNS, 4 = HTTP, 8 = configured IPs) limits
 * which resolvers may try it, each once per server.
 */
public class HttpRequest2 {

    private final String host;
    private final int requestType;
    private final String path;
    private final List<String> servers;
    private final HostCache hostCache;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private int serverIndex;
    private boolean https;
    protected int mode;
    private int attempted;
    private boolean nonWhiteHost;
    protected boolean assignedIps;
    protected String[] ips;
    protected int retryCount;
    private int flags;

    public HttpRequest2(String host, int requestType, String path, List<String> servers, boolean https, HostCache hostCache) {
        this.host = host;
        this.requestType = requestType;
        this.path = path;
        this.servers = servers == null ? new ArrayList<String>() : servers;
        this.https = https;
        this.hostCache = hostCache;
    }

    public String getHost() {
        return host;
    }

    public int getRequestType() {
        return requestType;
    }

    public ResolveMode getResolveMode() {
        return ResolveMode.IPV4;
    }

    public String getCacheKey() {
        return NetUtils.buildCacheKey(host, getResolveMode());
    }

    /** The resolvers whose records this request accepts from the cache. */
    public int getStatusMask() {
        return mode != 0 ? mode : 0xe;
    }

    public void setNonWhiteHost(boolean nonWhiteHost) {
        this.nonWhiteHost = nonWhiteHost;
    }

    protected void setHttps(boolean https) {
        this.https = https;
    }

    public boolean isSecure() {
        return https;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getDescription() {
        return host + " mode " + mode + " flags " + flags;
    }

    /** A request that names IPs the caller already has, to be left out of the answer. */
    public boolean isLocalRequest() {
        return assignedIps;
    }

    public String[] exclusions() {
        return ips;
    }

    public boolean isExtraEnabled() {
        return false;
    }

    public void onResponse() {
    }

    public String getServer() {
        return serverIndex < servers.size() ? servers.get(serverIndex) : null;
    }

    /** Moves on to the next server; false when none is left. */
    public boolean switchToNextServer() {
        if (serverIndex + 1 >= servers.size()) {
            return false;
        }
        serverIndex++;
        attempted = 0;
        return true;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean hasAttemptLimit() {
        return mode != 0 || nonWhiteHost;
    }

    /** A host outside the server's white list goes to local DNS only. */
    public boolean isAttemptAllowed(int type) {
        if (type == 4 && nonWhiteHost) {
            return false;
        }
        return (mode == 0 || (mode & type) != 0) && (attempted & type) == 0;
    }

    public void markAttempt(int type) {
        attempted |= type;
    }

    protected void resetAttempts() {
        attempted = 0;
    }

    /** The URL on the current server, with the common, signed and own parameters; null without a server. */
    public String getUrl() {
        String server = getServer();
        if (server == null) {
            return null;
        }
        Uri.Builder builder = Uri.parse((https ? "https://" : "http://") + server + path).buildUpon();
        Map<String, String> query = new LinkedHashMap<>(hostCache.getCommonParams());
        query.putAll(hostCache.getRequestParams(this));
        query.putAll(params);
        for (Map.Entry<String, String> entry : query.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    @Override
    public String toString() {
        return getDescription() + " servers " + servers + " ips " + Arrays.toString(ips);
    }
}
