package com.vivo.mobilead.response;

/** Stand-in for the ad SDK's status constants: the SDK's own version and mode, and its id for third-party ads. */
public class AdStatus {
    public static class SdkInfo {
        public static final Integer version = 1;
        public static final String VERSION = "1";
        public static final Integer mode = 0;
        public static final int THIRD_PARTY_SOURCE = 2;
    }
}
