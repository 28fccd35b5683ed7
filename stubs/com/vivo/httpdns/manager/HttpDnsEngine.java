package com.vivo.httpdns.manager;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache.DnsRecordCache;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.device.ProcessHelper;
import com.vivo.httpdns.http.HttpManager;
import com.vivo.httpdns.http.HttpRequest2;

/** Stand-in for the HTTP-DNS library's resolver as its parts see it: its components and its task queue. */
public interface HttpDnsEngine {

    ConfigManager getConfigManager();

    HttpManager getHttpManager();

    DnsRecordCache getDnsStore();

    BaseCollector getCollector();

    ProcessHelper getNetMonitor();

    void submitTask(NamedTask task);

    void onTaskFinished(NamedTask task);

    void onEvent(HttpRequest2 request);

    void prefetchHost(String host);
}
