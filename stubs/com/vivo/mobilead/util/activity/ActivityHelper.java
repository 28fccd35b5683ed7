package com.vivo.mobilead.util.activity;

import android.app.Activity;

import com.vivo.ad.model.AdModel;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the ad SDK's relay of activity events to an ad's page: it keeps each ad's listener; the
 * SDK's core, which sends the events, is not rebuilt, and an event handed back finishes nothing here.
 */
public class ActivityHelper {
    private static final Map<AdModel, ActivityListener> LISTENERS = new WeakHashMap<>();

    public static synchronized void register(AdModel adModel, ActivityListener listener) {
        LISTENERS.put(adModel, listener);
    }

    public static void dispatchEvent(ActivityEvent event, AdModel adModel, Activity activity) {
    }
}
