/*
 * Stand-in for the union SDK's strict host-name check on HTTPS, handed to OkHttp's verifier.
 */
package com.vivo.unionsdk.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

public class StrictHostnameVerifier implements HostnameVerifier {

    public StrictHostnameVerifier(boolean allowWildcards) {
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        return OkHostnameVerifier.INSTANCE.verify(host, session);
    }
}
