package com.vivo.mobilead.model;

/** Stand-in for the ad SDK's model constants: the kinds of ad events and reports. */
public class ModelConstants {

    /** Where a click came from: a view of the ad, its web page, or a gesture over it. */
    public enum AdEventCallback {
        CLICK, WEB_CLICK, GESTURE;

        public int getKey() {
            return ordinal();
        }
    }

    /** The kinds of tracking reports sent for an ad. */
    public enum AdData {
        CLICK, EXPOSURE, SHOW, VIDEO_START, VIDEO_COMPLETE, PARAM_MAP;

        /** The kind's code in the ad's tracking list. */
        public int getValue() {
            return ordinal();
        }
    }
}
