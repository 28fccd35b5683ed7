package com.vivo.httpdns.network;

/** Stand-in for the HTTP-DNS library's network change callback. */
public interface NetworkChangeListener {

    void onNetworkChanged();
}
