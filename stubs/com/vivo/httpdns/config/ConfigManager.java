package com.vivo.httpdns.config;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.chain.server.ConfigFetcher;
import com.vivo.httpdns.chain.server.ServerShiftHandler;
import com.vivo.httpdns.core.Chain;
import com.vivo.httpdns.http.HttpManager;
import com.vivo.httpdns.manager.HttpDnsEngine;
import com.vivo.httpdns.manager.NamedTask;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * Stand-in for the HTTP-DNS library's config keeper: fetches the server config from the config
 * servers (one after the other until one answers) and fetches it again once it has expired. The config
 * servers are named, as host:port separated by commas, by the system property
 * {@code com.vivo.httpdns.config.server}; with none named the config stays empty, so no host is
 * white-listed and lookups go to local DNS.
 */
public class ConfigManager {

    public static final String SERVER_PROPERTY = "com.vivo.httpdns.config.server";

    private final HttpDnsEngine engine;
    private Config config;
    private volatile boolean refreshing;

    public ConfigManager(HttpDnsEngine engine) {
        this.engine = engine;
    }

    public void init(Context context, String appId) {
        config = new Config();
    }

    public Config getConfig() {
        return config;
    }

    public void loadConfig() {
        String servers = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(servers)) {
            return;
        }
        List<String> list = Arrays.asList(servers.split(","));
        config.startFetch();
        try {
            HttpManager.RealChain.run(Arrays.asList(new ServerShiftHandler(), new ConfigFetcher()),
                    new Chain.Session(engine.getHttpManager().createConfigRequest(list), engine.getDnsStore(), config,
                            HttpsURLConnection.getDefaultSSLSocketFactory(), HttpsURLConnection.getDefaultHostnameVerifier()),
                    null);
        } catch (IOException e) {
            // no config server answered: the config stays as it was
        }
    }

    /** A fetched config is good for its expire time (seconds). */
    public boolean isExpired() {
        return config.getUpdateTime() > 0 && config.getExpireTime() > 0
                && System.currentTimeMillis() - config.getUpdateTime() > config.getExpireTime() * 1000L;
    }

    public void refresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        engine.submitTask(new NamedTask("config", new Object[0]) {
            @Override
            public void runTask() {
                try {
                    loadConfig();
                } finally {
                    refreshing = false;
                    engine.onTaskFinished(this);
                }
            }
        });
    }
}
