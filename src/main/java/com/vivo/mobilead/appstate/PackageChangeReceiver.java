/*
 * Forwards package broadcasts whose action matches the one ActivityTracker registers for, together
 * with the package name from their data, to ActivityTracker.onPackageAdded.
 */
package com.vivo.mobilead.appstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.crypto.StringDecoder;

public class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals(StringDecoder.decryptString(new byte[]{}, 116))) {
            if (intent.getData() != null) {
                // Takes the data URI's text after the scheme; empty values are dropped later by
                // onPackageAdded.
                final String pkg = intent.getData().getSchemeSpecificPart();
                ActivityTracker.getInstance().onPackageAdded(pkg);
            }
        }
    }
}
