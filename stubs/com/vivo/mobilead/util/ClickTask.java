package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;

/**
 * Stand-in for the ad SDK's task that downloads an ad's app on a click (the SDK's download manager can't
 * be had here): it opens the ad's page instead.
 */
class ClickTask implements Runnable {
    private final Context context;
    private final AdModel adModel;
    private final int requestType;

    ClickTask(boolean pending, Context context, AdAppInfo appInfo, AdModel adModel, int requestType) {
        this.context = context;
        this.adModel = adModel;
        this.requestType = requestType;
    }

    @Override
    public void run() {
        AdIntentUtil.openAdPage(context, adModel, null, requestType);
    }
}
