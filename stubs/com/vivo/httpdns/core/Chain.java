package com.vivo.httpdns.core;

import com.vivo.httpdns.cache.DnsRecordCache;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/** Stand-in for the HTTP-DNS library's resolve step: each step answers, or hands on to the next one. */
public interface Chain<T> {

    String getName();

    T handle(ChainContext<T> context) throws IOException;

    /** What a step sees: the call's session, the next step, and the result built last in this call. */
    interface ChainContext<T> {

        Session getSession();

        Chain<T> next();

        T proceed() throws IOException;

        T lastResult();
    }

    /** One call's request, cache, config and TLS settings. */
    final class Session {
        private final HttpRequest2 request;
        private final DnsRecordCache cache;
        private final Config config;
        private final SSLSocketFactory sslSocketFactory;
        private final HostnameVerifier hostnameVerifier;

        public Session(HttpRequest2 request, DnsRecordCache cache, Config config,
                SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
            this.request = request;
            this.cache = cache;
            this.config = config;
            this.sslSocketFactory = sslSocketFactory;
            this.hostnameVerifier = hostnameVerifier;
        }

        public HttpRequest2 getRequest() {
            return request;
        }

        public DnsRecordCache getCache() {
            return cache;
        }

        public Config getConfig() {
            return config;
        }

        public SSLSocketFactory getSslSocketFactory() {
            return sslSocketFactory;
        }

        public HostnameVerifier getHostnameVerifier() {
            return hostnameVerifier;
        }
    }
}
