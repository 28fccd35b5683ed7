package com.vivo.mobilead.util.activity;

/** Stand-in for the ad SDK's event of the activity an ad's page runs in (its kind). */
public class ActivityEvent {
    public final int type;

    public ActivityEvent(int type) {
        this.type = type;
    }
}
