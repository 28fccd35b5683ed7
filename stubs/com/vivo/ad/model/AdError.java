package com.vivo.ad.model;

/** Stand-in for the ad network SDK's load error: a code and a message, and the ad it is about where one is given. */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    private String adId;
    private String landingUrl;
    private int[] adTypes;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public AdError(int errorCode, String errorMsg, String landingUrl, int[] adTypes) {
        this(errorCode, errorMsg, null, landingUrl, adTypes);
    }

    /** An error of the ad with the id, landing page and types given. */
    public AdError(int errorCode, String errorMsg, String adId, String landingUrl, int[] adTypes) {
        this(errorCode, errorMsg);
        this.adId = adId;
        this.landingUrl = landingUrl;
        this.adTypes = adTypes;
    }

    public void setADID(String adId) {
        this.adId = adId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
