package com.vivo.ad.model;

/**
 * Stand-in for the ad SDK's per-ad state: which tracking reports were sent and whether the user disliked
 * the ad, and the extra values the SDK's core would fill in (none here).
 */
public class ExtraInfo {
    private String value;
    private int type;
    private boolean clickReported;
    private boolean exposureReported;
    private boolean disliked;

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    public boolean isClickReported() {
        return clickReported;
    }

    public void setClickReported(boolean clickReported) {
        this.clickReported = clickReported;
    }

    public boolean isExposureReported() {
        return exposureReported;
    }

    public void setExposureReported(boolean exposureReported) {
        this.exposureReported = exposureReported;
    }

    public boolean isDisliked() {
        return disliked;
    }

    public void setDisliked(boolean disliked) {
        this.disliked = disliked;
    }
}
