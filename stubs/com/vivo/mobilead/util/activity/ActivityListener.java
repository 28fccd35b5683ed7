package com.vivo.mobilead.util.activity;

/** Stand-in for the ad SDK's listener of the events of the activity an ad's page runs in. */
public interface ActivityListener {
    void onEvent(ActivityEvent event);
}
