/*
 * Converts between a parameter map and URL-encoded text. buildQuery encodes each key and value,
 * joins the pairs, then URL-encodes the whole joined string once more. parseQuery takes the text
 * after a marker and splits it into name/value pairs in the order found, without decoding them.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public final class QueryString {
    public static String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        String encodedKey;
        String encodedValue;
        String value;
        // Pair order follows the map's keySet iteration order.
        List<String> keys = new ArrayList(params.keySet());
        StringBuilder bob = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            value = params.get(key);
            // Null or empty keys and values are not encoded. A null value is appended by
            // StringBuilder as "null".
            if (TextUtils.isEmpty(key)) {
                encodedKey = key;
            } else {
                encodedKey = URLEncoder.encode(key, StringDecoder.decode(new byte[0], 36));
            }
            if (TextUtils.isEmpty(value)) {
                encodedValue = value;
            } else {
                encodedValue = URLEncoder.encode(value, StringDecrypter.decryptString(new byte[0], 25));
            }
            // The last pair gets no trailing separator string, so the output does not end with
            // one.
            if (i == keys.size() - 1) {
                bob.append(encodedKey);
                bob.append(StringDecrypter.decryptString(new byte[0], 233));
                bob.append(encodedValue);
            } else {
                bob.append(encodedKey);
                bob.append(StringDecoder.decode(new byte[0], 206));
                bob.append(encodedValue);
                bob.append(StringDecrypter.decryptString(new byte[0], 49));
            }
        }
        // Encoding the joined text again also escapes the separators and any earlier escapes; for
        // example, "%" in "%20" becomes "%25".
        return URLEncoder.encode(bob.toString(), StringDecrypter.decryptString(new byte[0], 3));
    }

    // Returns null when the parameter part is malformed or holds a duplicate name.
    public static Map<String, String> parseQuery(String urlEncoded) {
        // LinkedHashMap keeps the pairs in input order. Empty input returns an empty map, not
        // null.
        Map<String, String> ret = new LinkedHashMap();
        if (TextUtils.isEmpty(urlEncoded)) {
            return ret;
        }
        String encodedParams = null;
        if (urlEncoded.contains(StringDecrypter.decryptString(new byte[0], 98))) {
            // A limit of 2 splits only at the first match and keeps the rest intact. With fewer
            // than two parts, encodedParams stays null and an empty map is returned.
            String[] parts = urlEncoded.split(StringDecrypter.decryptString(new byte[0], 241), 2);
            if (!(parts == null || 2 != parts.length)) {
                encodedParams = parts[1];
            }
        }
        if (TextUtils.isEmpty(encodedParams)) {
            return ret;
        }
        Scanner scanner = null;
        try {
            scanner = new Scanner(encodedParams);
            scanner.useDelimiter(StringDecrypter.decryptString(new byte[0], 42));
            while (scanner.hasNext()) {
                // A token with no separator gives one part, so "a" becomes name "a" with value "".
                String[] nameValue = scanner.next().split(StringDecoder.decode(new byte[0], 77), 2);
                if (nameValue.length > 2) {
                    throw new SecBoxCipherException(StringDecrypter.decryptString(new byte[0], 215), -1000);
                }
                String name = nameValue[0];
                String value = nameValue.length == 1 ? "" : nameValue[1];
                // A repeated name throws, and the catch below turns the whole result into null.
                if (ret.containsKey(name)) {
                    throw new SecBoxCipherException(StringDecrypter.decryptString(new byte[0], 208), -1000);
                } else {
                    ret.put(name, value);
                }
            }
            return ret;
        } catch (Exception e) {
            Logs.logError(StringDecrypter.decryptString(new byte[0], 189), StringDecrypter.decryptString(new byte[0], 254) + e.getMessage());
            return null;
        } finally {
            // The scanner is closed on every path, including the early return inside try.
            if (scanner != null) {
                scanner.close();
            }
        }
    }
}
