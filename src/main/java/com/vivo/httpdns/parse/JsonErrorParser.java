/*
 * Turns a JSON body into a DnsRecord, first rejecting bodies that carry an error code or error
 * message. It then takes the IP array that matches the request's resolve mode. An empty body,
 * unparseable JSON or an error body yields DnsRecord.forHost for the requested host instead.
 */
package com.vivo.httpdns.parse;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.manager.ResolveMode;
import com.vivo.httpdns.result.DnsResult2;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonErrorParser implements ResponseParser {

    private final static String errorDeclarationKey = StringDecoder.decodeString(new byte[]{},240);

    private final static String errorDeclarationMsg = StringDecoder.decodeString(new byte[]{},205);

    private final static String domainKey = StringDecrypter.decryptString(new byte[]{},81);

    private final static String ttlKey = StringDecoder.decodeString(new byte[]{},1);

    private final static String ipv4Key = StringDecrypter.decryptString(new byte[]{},140);

    private final static String ipv6Key = StringDecrypter.decryptString(new byte[]{},234);

    @Override
    public DnsRecord parse(DnsResult2 dnsResult, HttpRequest2 request, Config config, String response) {
        if (TextUtils.isEmpty(response)) {
            return DnsRecord.forHost(request.getHost());
        }

        JSONObject object = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                object = new JSONObject(response);
            } catch (final Exception e) {
                // When decoding json, we just ignore
            }
        }

        // 解释失败
        if (object == null) {
            return DnsRecord.forHost(request.getHost());
        }

        // 是否含有报错信息，含有直接返迴原域名
        int errorCode = object.optInt(errorDeclarationKey);
        String errorMsg = object.optString(errorDeclarationMsg);
        // optInt gives 0 for a missing code, so a body without error fields passes. For example,
        // code 404 or any non-empty message returns the fallback, while code 200 with no message
        // goes on.
        if (errorCode >= 400 || !TextUtils.isEmpty(errorMsg)) {
            // Logging happens only when internalLogEnabled is set; the fallback is returned either
            // way.
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decodeString(new byte[]{},214),
                        StringDecrypter.decryptString(new byte[]{},19)
                        + errorCode + StringDecoder.decodeString(new byte[]{},68) + errorMsg);
            }
            return DnsRecord.forHost(request.getHost());
        }

        String host = object.optString(domainKey);
        // A missing or empty domain falls back to the requested host.
        if (TextUtils.isEmpty(host)) {
            host = request.getHost();
        }

        // The top-level TTL is used, and it is 0 when the key is absent.
        int ttl = object.optInt(ttlKey);
        JSONArray ipv4Array = object.optJSONArray(ipv4Key);
        // Starts empty, so a resolve mode other than IPV4 or IPV6, or a missing array for the
        // mode, gives a record with no IPs.
        String[] ipList = new String[0];

        // ipv4
        if (ipv4Array != null && request.getResolveMode() == ResolveMode.IPV4) {
            ipList = new String[ipv4Array.length()];
            for (int i = 0; i < ipv4Array.length(); i++) {
                ipList[i] = ipv4Array.optString(i);
            }
        }

        // ipv6
        JSONArray ipv6Array = object.optJSONArray(ipv6Key);
        // At most one of the two blocks runs, since the mode is compared for equality with each
        // value.
        if (ipv6Array != null && request.getResolveMode() == ResolveMode.IPV6) {
            ipList = new String[ipv6Array.length()];
            for (int i = 0; i < ipv6Array.length(); i++) {
                ipList[i] = ipv6Array.optString(i);
            }
        }
        return DnsRecord.create(host, ipList, ttl, DnsRecord.now());
    }
}
