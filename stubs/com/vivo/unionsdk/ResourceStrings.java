/*
 * Stand-in for the union SDK's fixed strings. The addresses of its config, statistics and order
 * servers are the SDK's own and can't be had: none is given, so each request to them fails. The
 * cookie addresses are those servers' too. A text is its own name (the SDK's string table can't be had).
 */
package com.vivo.unionsdk;

import java.net.URLEncoder;

public class ResourceStrings {

    public static final String CONFIG_URL = "";
    public static final String REPORT_URL = "";
    public static final String REPORT_ORDERS_URL = "";
    public static final String ORDER_STATUS_URL = "";
    public static final String COOKIE_KEY = "";
    public static final String DEFAULT_KEY = "";

    /** The value URL-encoded, "" for none. */
    public static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getString(String name) {
        return name;
    }
}
