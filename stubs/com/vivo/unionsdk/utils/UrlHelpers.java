/*
 * Stand-in for the union SDK's URL helpers: query parameters added and read. The account servers'
 * request signature and general parameters are the SDK's own and can't be had: none are added.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlHelpers {

    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /** The address without its query and fragment. */
    public static String getPureUrl(String url) {
        Uri uri = Uri.parse(url);
        return uri.buildUpon().clearQuery().fragment(null).build().toString();
    }

    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /** The signature's name and value for a POST request: none without the SDK's signing key. */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        return new String[0];
    }

    public static void appendAccountGeneralParams(Context context, Map<String, String> params) {
    }
}
