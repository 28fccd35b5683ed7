package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdModel;

/** Stand-in for the ad SDK's exposure tracker: an ad shown in its views is reported as shown (AdReportUtils). */
public class AdEventTracker {

    public static void reportExposure(Context context, AdModel adModel, View titleView, String title, View... views) {
        AdReportUtils.reportAdShow(adModel, title);
    }
}
