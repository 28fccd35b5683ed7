/*
 * Stand-in for the union SDK's anti-addiction control (play-time limits for minors), part of the
 * sign-in service, which is not rebuilt: each request from the account pages is written to the log.
 */
package com.vivo.sdkplugin;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

public class AntiAddictionManager {

    private static final AntiAddictionManager instance = new AntiAddictionManager();

    public static AntiAddictionManager getInstance() {
        return instance;
    }

    public void doAntiAddiction(Context context, String code, boolean force) {
        LOG.i("AntiAddictionManager", "anti-addiction " + code + (force ? " (forced)" : ""));
    }
}
