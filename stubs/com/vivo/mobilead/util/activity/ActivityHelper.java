package com.vivo.mobilead.util.activity;

import android.app.Activity;

import com.vivo.ad.model.AdModel;

/**
 * Stand-in for the ad SDK's relay of activity events to an ad's page; the SDK's core, which sends the
 * events, is not rebuilt, so no listener is kept and an event handed back finishes nothing here.
 */
public class ActivityHelper {
    public static void register(AdModel adModel, ActivityListener listener) {
    }

    public static void dispatchEvent(ActivityEvent event, AdModel adModel, Activity activity) {
    }
}
