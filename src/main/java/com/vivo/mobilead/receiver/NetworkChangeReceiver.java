/*
 * Reacts to each broadcast by reading the network type from the SDK's context. On the first
 * non-zero type, it tells AdStatManager to flush and then retry its pending work. The handled flag
 * makes this happen once per receiver instance, and later broadcasts only log.
 */
package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.AdStatManager;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * An instance field, not static, so a newly created receiver starts unhandled again.
     */
    private boolean handled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.logWarn(StringDecoder.decode(new byte[0], 12), StringDecoder.decode(new byte[0], 240));
        if (handled) {
            LogUtil.logVerbose(StringDecrypter.decryptString(new byte[0], 206), StringDecoder.decode(new byte[0], 57));
            return;
        }

        int networkTpe = NetworkUtils.getNetworkType(AdSdkManager.getInstance().getContext());

        // 0 is taken as no usable network, and any other value triggers the work.
        if (networkTpe != 0) {
            LogUtil.logWarn(StringDecrypter.decryptString(new byte[0], 90), StringDecoder.decode(new byte[0], 124));
            // Set before the two calls, so if either throws, this receiver still never runs them
            // again.
            handled = true;
            AdStatManager.getInstance().flushPending();
            AdStatManager.getInstance().retryPending();
        }

    }
}
