/*
 * Reads a flat JSON body holding a domain, a TTL and an IP array, and builds the record with
 * DnsRecord.forHostIpsType.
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

/*****************************************
 * 这是一个解析器，将接口返回的数据解析为DnsRecord返回
 ****************************************/

public class JsonIpListParser implements ResponseParser {

    private final static String ipListKey = StringDecoder.decodeString(new byte[]{},49);

    private final static String ttlKey = StringDecoder.decodeString(new byte[]{},80);

    private final static String domainKey = StringDecrypter.decryptString(new byte[]{},38);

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

        // 获取ip列表
        String domain = object.optString(domainKey);
        int ttl = object.optInt(ttlKey);
        JSONArray ipListArray = object.optJSONArray(ipListKey);
        // A missing array and an empty array both give the fallback, so a record from this parser
        // always has at least one IP string.
        if (ipListArray == null) {
            return DnsRecord.forHost(request.getHost());
        }

        // 将json数组转换成ip列表
        String[] ipList = new String[ipListArray.length()];
        for (int i = 0; i < ipListArray.length(); i++) {
            ipList[i] = ipListArray.optString(i);
        }

        // This check is what rejects a zero-length array, since the loop above copies nothing from
        // it.
        if (ipList.length == 0) {
            return DnsRecord.forHost(request.getHost());
        }

        // 如果域名为空，设置为请求的域名
        if (TextUtils.isEmpty(domain)) {
            // The body's domain wins when present; otherwise the request host is used.
            domain = request.getHost();
        }

        // A TTL key missing from the body gives 0 through optInt.
        return DnsRecord.forHostIpsType(domain, ipList, ttl);
    }
}
