/*
 * Produces a request signature with two static, stateless methods. sign() joins the upper-cased
 * HTTP method, the URL path and a canonical query string with carriage-return separators, then
 * hashes the text through HexDigestUtils. buildQuery() makes the query canonical: it URL-encodes
 * non-empty values, orders the entries by key in a TreeMap, joins the pairs with fixed separator
 * strings and appends a fixed suffix.
 */
package com.vivo.mobilead.http;

import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class RequestSigner {

    /**
     * Builds the signature from the upper-cased HTTP method, the URL path
     * and the sorted, URL-encoded parameters.
     */
    public static String sign(String httpMethod, String resourceUrl, Map<String, String> parameters) throws Exception {
        // A malformed URL throws here and propagates to the caller. Only getPath() feeds the
        // signature, so the host and any query already in resourceUrl do not affect it.
        URL url = new URL(resourceUrl);
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 233),
                StringDecoder.decode(new byte[]{}, 253) + url.getPath());
        StringBuilder stringToSign = new StringBuilder();
        stringToSign.append(httpMethod.toUpperCase());
        stringToSign.append("\r");
        stringToSign.append(url.getPath());
        stringToSign.append("\r");
        String query = buildQuery(parameters);
        stringToSign.append(query);
        return HexDigestUtils.hexDigest(stringToSign.toString());
    }

    private static String buildQuery(Map<String, String> parameters) throws Exception {
        SortedMap<String, String> sorted = new TreeMap<String, String>();
        StringBuilder result = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                String value;
                // Null or empty values are kept unencoded, since URLEncoder.encode would throw on
                // null. A null value is later appended by StringBuilder as the text "null", and
                // its key is still included.
                if (TextUtils.isEmpty(entry.getValue())) {
                    value = entry.getValue();
                } else {
                    value = URLEncoder.encode(entry.getValue(), StringDecrypter.decryptString(new byte[]{}, 2));
                }
                // The TreeMap sorts keys in natural String order, so the caller's map order does
                // not matter; a null key would throw NullPointerException here.
                sorted.put(entry.getKey(), value);
            }
            for (Map.Entry<String, String> entry : sorted.entrySet()) {
                // The separator goes only between pairs: keys "b" then "a" come out as the "a"
                // pair, the separator, then the "b" pair.
                if (result.length() > 0) {
                    result.append(StringDecoder.decode(new byte[]{}, 194));
                }
                result.append(entry.getKey());
                result.append(StringDecrypter.decryptString(new byte[]{}, 59));
                result.append(entry.getValue());
            }
            // These fixed parts are appended even when parameters is empty, so the query is never
            // empty.
            result.append(StringDecrypter.decryptString(new byte[]{}, 73));
            result.append(StringDecrypter.decryptString(new byte[]{}, 217));
            result.append(StringDecoder.decode(new byte[]{}, 121));
            result.append(StringDecrypter.decryptString(new byte[]{}, 44));
        } catch (UnsupportedEncodingException e) {
            throw new Exception(e);
        }
        return result.toString();
    }
}
