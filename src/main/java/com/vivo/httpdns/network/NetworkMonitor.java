/*
 * Watches connectivity changes and, on each one, calls NetworkUtils.updateNetworkType before
 * telling a NetworkChangeListener. registerListener uses a ConnectivityManager callback on API 23
 * and up (the default-network callback from API 24) and a broadcast receiver below 23. The type is
 * also updated once at registration, so it is current before any change arrives. Each path
 * registers at most once per monitor.
 */
package com.vivo.httpdns.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;

import com.vivo.httpdns.device.NetworkUtils;
import com.vivo.httpdns.log.HttpDnsLogger;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class NetworkMonitor {
    public Context context;
    private BroadcastReceiver receiver;
    /**
     * Only one of receiver and networkCallback is ever set, chosen by SDK level. Once set, later
     * registerListener calls return false and keep the first listener. This holds even if
     * registration threw, so no retry happens.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    private static final String TAG = null;

    public NetworkMonitor(Context context) {
        this.context = context;
    }

    public boolean registerListener(final NetworkChangeListener listener) {
        boolean registered = false;
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.networkCallback == null) {
                try {
                    // onAvailable and onLost both update the type and notify; the listener is not
                    // told which network changed or how.
                    this.networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            NetworkUtils.updateNetworkType(NetworkMonitor.this.context);
                            listener.onNetworkChanged();
                        }

                        @Override
                        public void onLost(Network network) {
                            NetworkUtils.updateNetworkType(NetworkMonitor.this.context);
                            listener.onNetworkChanged();
                        }
                    };
                    NetworkUtils.updateNetworkType(this.context);
                    ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(StringDecoder.decode(new byte[]{}, 77));
                    // From API 24 only the default network is tracked. API 23 uses a request built
                    // with the builder's defaults, so callbacks may fire for networks other than
                    // the default one.
                    if (Build.VERSION.SDK_INT >= 24) {
                        connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
                    } else {
                        connectivityManager.registerNetworkCallback((new NetworkRequest.Builder()).build(), this.networkCallback);
                    }

                    registered = true;
                } catch (Throwable t) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        HttpDnsLogger.errorWithThrowable(StringDecrypter.decryptString(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 229), t);
                    }

                    // After a failure the network type is set through setOtherNetwork, and false
                    // is returned.
                    NetworkUtils.setOtherNetwork();
                }
            }
        } else if (this.receiver == null) {
            try {
                this.receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context networkContext, Intent intent) {
                        // Uses the context handed in with the broadcast, not the stored one.
                        NetworkUtils.updateNetworkType(networkContext);
                        listener.onNetworkChanged();
                    }
                };
                NetworkUtils.updateNetworkType(this.context);
                this.context.registerReceiver(this.receiver, new IntentFilter(StringDecrypter.decryptString(new byte[]{}, 70)));
                registered = true;
            } catch (Throwable t) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.errorWithThrowable(StringDecrypter.decryptString(new byte[]{}, 79), StringDecrypter.decryptString(new byte[]{}, 93), t);
                }
            }
        }

        // False when registration failed or a listener was already registered on this monitor.
        return registered;
    }
}
