/*
 * Stand-in for the union SDK's network helper: the active connection's type name, "" when offline.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUnit {

    public static String getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }
}
