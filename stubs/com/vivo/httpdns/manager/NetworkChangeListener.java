package com.vivo.httpdns.manager;

import com.vivo.httpdns.device.NetworkUtils;

/** Stand-in for the HTTP-DNS library's network watcher: names the new network, which keys the cache. */
public class NetworkChangeListener implements com.vivo.httpdns.network.NetworkChangeListener {

    private final HttpDnsManager.InitTask task;

    public NetworkChangeListener(HttpDnsManager.InitTask task) {
        this.task = task;
    }

    @Override
    public void onNetworkChanged() {
        NetworkUtils.updateNetworkName(task.context, false);
    }
}
