/*
 * Parses a plain-text body by splitting it on one delimiter into an IP part and an optional TTL
 * part, then splitting the IP part on a second delimiter.
 */
package com.vivo.httpdns.parse;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class PlainTextParser implements ResponseParser {

    private final String reservedText = StringDecoder.decodeString(new byte[]{},221);

    @Override
    public DnsRecord parse(DnsResult2 dnsResult, HttpRequest2 request, Config config, String response) {
        // request.onResponse() is called only for a non-empty body, before any parsing.
        if (!TextUtils.isEmpty(response)) {
            request.onResponse();
        }
        if (TextUtils.isEmpty(response)) {
            return DnsRecord.forHost(request.getHost());
        }

        // split takes a regular expression. A body without the delimiter gives a single element,
        // so the TTL stays 0 and the whole text becomes the IP part.
        String[] infoArray = response.split(StringDecrypter.decryptString(new byte[]{},37));
        int ttl = 0;
        if (infoArray.length > 1) {
            try {
                // An unparseable TTL is logged only when internalLogEnabled is set, and it stays
                // 0.
                ttl = Integer.parseInt(infoArray[1]);
            } catch (Throwable e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.errorWithThrowable(StringDecrypter.decryptString(new byte[]{},84),
                            StringDecoder.decodeString(new byte[]{},110), e);
                }
            }
        }

        // The record always uses the requested host, since the text carries no domain.
        return DnsRecord.forHostIpsType(request.getHost(), infoArray[0].split(StringDecrypter.decryptString(new byte[]{},98)), ttl);
    }
}
