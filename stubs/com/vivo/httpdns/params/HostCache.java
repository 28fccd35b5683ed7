package com.vivo.httpdns.params;

import com.vivo.httpdns.http.HttpRequest2;

import java.util.Map;

/** Stand-in for the HTTP-DNS library's request parameters: device, app and per-request (signed) values. */
public interface HostCache {

    String getDeviceId();

    Map<String, String> getCommonParams();

    String getUuid();

    String getAppId();

    Map<String, String> getBaseParams();

    String getSdkVersion();

    Map<String, String> getRequestParams(HttpRequest2 request);

    void putParam(Map<String, String> map, String key, String value);
}
