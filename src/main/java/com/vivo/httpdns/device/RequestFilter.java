/*
 * Checks requests against the config: whether HTTPS is needed, and whether required parameters are
 * present. Both checks apply only to HttpRequest instances under one provider value each;
 * otherwise they return true.
 */
package com.vivo.httpdns.device;

import androidx.annotation.NonNull;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequest2;

import java.util.Map;

import app.crypto.StringDecoder;

public class RequestFilter {
    private static final String TAG = null;

    public static boolean isHttpsRequired(@NonNull HttpRequest2 request, @NonNull Config config) {
        // Only an HttpRequest with provider 3 defers to config.isHttps(); every other combination
        // forces HTTPS.
        if (!(request instanceof HttpRequest) || config.getProvider() != 3) {
            return true;
        }
        return config.isHttps();
    }

    public static boolean hasRequiredParams(@NonNull HttpRequest2 request, Map<String, String> paramsMap, @NonNull Config config) {
        if (request instanceof HttpRequest && config.getProvider() == 1) {
            // A null map fails; all four decoded keys must be present, and their values are not
            // checked.
            return paramsMap != null
                    && paramsMap.containsKey(StringDecoder.decode(new byte[]{}, 52))
                    && paramsMap.containsKey(StringDecoder.decode(new byte[]{}, 203))
                    && paramsMap.containsKey(StringDecoder.decode(new byte[]{}, 125))
                    && paramsMap.containsKey(StringDecoder.decode(new byte[]{}, 93));
        }
        return true;
    }
}
