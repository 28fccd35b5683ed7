/*
 * Turns a JSON body into a DnsRecord for the requested host, reading the TTL and IP list from the
 * entry keyed by that host inside the answer object. Any failure along the way returns
 * DnsRecord.forHost for the requested host.
 */
package com.vivo.httpdns.parse;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.result.DnsResult2;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonCodeParser implements ResponseParser {

    private final static String hostKey =  StringDecoder.decodeString(new byte[]{},226);

    private final static String ttlKey =  StringDecoder.decodeString(new byte[]{},69);

    private final static String answerKey =  StringDecrypter.decryptString(new byte[]{},100);

    private final static String answerTtlKey =  StringDecoder.decodeString(new byte[]{},195);

    private final static String ipListKey =  StringDecrypter.decryptString(new byte[]{},20);

    @Override
    public DnsRecord parse(DnsResult2 dnsResult, HttpRequest2 request, Config config, String response) {
        // An empty body, unparseable JSON, a null dnsResult, a status other than 200 or a missing
        // nested field all lead to the same fallback record.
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

        String host = object.optString(hostKey);
        // The host is copied into dnsResult before the status check, so it is set even when the
        // fallback is returned.
        if (dnsResult != null) dnsResult.setHost(host);

        int ttl = object.optInt(ttlKey);

        JSONObject answerObject = object.optJSONObject(answerKey);

        if (dnsResult == null || dnsResult.getStatusCode() != 200) {
            return DnsRecord.forHost(request.getHost());
        }

        if (answerObject == null) {
            return DnsRecord.forHost(request.getHost());
        }

        // The lookup key is the requested host, not the host field from the body: a request for
        // host h needs the answer object to contain key h.
        JSONObject answer = answerObject.optJSONObject(request.getHost());
        if (answer == null) {
            return DnsRecord.forHost(request.getHost());
        }

        // The TTL comes from the per-host entry, not the top level, and is 0 when missing.
        int timeLiving = answer.optInt(answerTtlKey);
        // 解释ip列表字段
        final JSONArray array = answer.optJSONArray(ipListKey);
        if (array == null) {
            return DnsRecord.forHost(request.getHost());
        }

        // 将json数组转换成ip列表
        final String[] ipList = new String[array.length()];
        // An empty array still produces a record, with no IPs, stamped with DnsRecord.now().
        for (int i = 0; i < array.length(); i++) {
            ipList[i] = array.optString(i);
        }
        return DnsRecord.create(request.getHost(), ipList, timeLiving, DnsRecord.now());
    }
}
