package com.vivo.httpdns.http;

import com.vivo.httpdns.chain.ip.CacheHitHandler;
import com.vivo.httpdns.chain.ip.ConnectionRetryHandler;
import com.vivo.httpdns.chain.ip.GuaranteedIpHandler;
import com.vivo.httpdns.chain.ip.HttpResolveHandler;
import com.vivo.httpdns.chain.ip.HttpRetryHandler;
import com.vivo.httpdns.chain.ip.LocalDnsResolveHandler;
import com.vivo.httpdns.callback.ResultCallback;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.Chain;
import com.vivo.httpdns.interceptor.dns.DnsResolveInterceptor;
import com.vivo.httpdns.manager.HttpDnsEngine;
import com.vivo.httpdns.manager.NamedTask;
import com.vivo.httpdns.params.HostCache;
import com.vivo.httpdns.parse.JsonCodeParser;
import com.vivo.httpdns.parse.JsonErrorParser;
import com.vivo.httpdns.parse.JsonIpListParser;
import com.vivo.httpdns.parse.PlainTextParser;
import com.vivo.httpdns.parse.ResponseParser;
import com.vivo.httpdns.pipeline.EventListener;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * Stand-in for the HTTP-DNS library's request side: makes requests to the configured HTTP-DNS servers
 * and runs a lookup through its steps: the cache (or, for a request naming IPs to leave out, the older
 * exclusion step), retries on the same and the next server, the HTTP-DNS server, local DNS and the
 * configured IPs. The server's answer format follows the config's provider.
 */
public class HttpManager {

    private final Config config;
    private final HostCache hostCache;

    public HttpManager(Config config, HostCache hostCache) {
        this.config = config;
        this.hostCache = hostCache;
    }

    public HttpRequest2 createRequest(String host) {
        List<String> servers = Arrays.asList(com.vivo.httpdns.device.NetUtils.splitByDelimiter(
                config.isHttps() ? config.getHttpsServerIps() : config.getHttpServerIps()));
        return new HttpRequest(host, 0, "/resolve", servers, config.isHttps(), hostCache);
    }

    /** The config request, sent to the config servers in turn. */
    public HttpRequest createConfigRequest(List<String> servers) {
        return new HttpRequest("", 1, "/config", servers, false, hostCache);
    }

    public Call newCall(HttpDnsEngine engine, HttpRequest2 request, EventListener<DnsResult2> listener) {
        List<Chain<DnsResult2>> steps = new ArrayList<>();
        steps.add(request.isLocalRequest() ? new DnsResolveInterceptor() : new CacheHitHandler());
        steps.add(new HttpRetryHandler());
        steps.add(new ConnectionRetryHandler());
        steps.add(new HttpResolveHandler(parser(config.getProvider())));
        steps.add(new LocalDnsResolveHandler());
        steps.add(new GuaranteedIpHandler());
        return new Call(engine, steps, new Chain.Session(request, engine.getDnsStore(), config,
                HttpsURLConnection.getDefaultSSLSocketFactory(), HttpsURLConnection.getDefaultHostnameVerifier()), listener);
    }

    private static ResponseParser parser(int provider) {
        switch (provider) {
            case 1:
                return new JsonCodeParser();
            case 3:
                return new JsonErrorParser();
            case 4:
                return new PlainTextParser();
            default:
                return new JsonIpListParser();
        }
    }

    /** One lookup, run here (execute) or as a task of the engine (enqueue). */
    public static final class Call {
        private final HttpDnsEngine engine;
        private final List<Chain<DnsResult2>> steps;
        private final Chain.Session session;
        private final EventListener<DnsResult2> listener;

        Call(HttpDnsEngine engine, List<Chain<DnsResult2>> steps, Chain.Session session, EventListener<DnsResult2> listener) {
            this.engine = engine;
            this.steps = steps;
            this.session = session;
            this.listener = listener;
        }

        public DnsResult2 execute() throws IOException {
            return RealChain.run(steps, session, listener);
        }

        public void enqueue(final ResultCallback<DnsResult2> callback) {
            engine.submitTask(new NamedTask(session.getRequest().getHost(), new Object[0]) {
                @Override
                public void runTask() {
                    try {
                        callback.succeed(execute());
                    } catch (IOException e) {
                        callback.failed(-1, e.toString());
                    } finally {
                        engine.onTaskFinished(this);
                    }
                }
            });
        }
    }

    /** Runs the steps in order: each step's context hands on to the next one. */
    public static final class RealChain<T> implements Chain.ChainContext<T>, DnsResult2.Recorder {
        private final List<? extends Chain<T>> steps;
        private final int index;
        private final Chain.Session session;
        private final EventListener<T> listener;
        private final Object[] last;

        private RealChain(List<? extends Chain<T>> steps, int index, Chain.Session session, EventListener<T> listener, Object[] last) {
            this.steps = steps;
            this.index = index;
            this.session = session;
            this.listener = listener;
            this.last = last;
        }

        public static <T> T run(List<? extends Chain<T>> steps, Chain.Session session, EventListener<T> listener) throws IOException {
            return new RealChain<>(steps, 0, session, listener, new Object[1]).call();
        }

        private T call() throws IOException {
            Chain<T> step = steps.get(index);
            if (listener != null) {
                listener.onTaskStart(this, step);
            }
            try {
                return step.handle(this);
            } finally {
                if (listener != null) {
                    listener.onTaskEnd(this, step);
                }
            }
        }

        @Override
        public Chain.Session getSession() {
            return session;
        }

        @Override
        public Chain<T> next() {
            return index + 1 < steps.size() ? steps.get(index + 1) : null;
        }

        @Override
        public T proceed() throws IOException {
            if (next() == null) {
                throw new IOException("no step after " + steps.get(index).getName());
            }
            return new RealChain<>(steps, index + 1, session, listener, last).call();
        }

        @SuppressWarnings("unchecked")
        @Override
        public T lastResult() {
            return (T) last[0];
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResult(Chain<DnsResult2> source, DnsResult2 result) {
            last[0] = result;
            if (listener != null) {
                listener.onTaskResult(this, (Chain<T>) source, (T) result);
            }
        }
    }
}
