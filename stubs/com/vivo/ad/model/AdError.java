package com.vivo.ad.model;

/** Stand-in for the ad network SDK's load error: a code and a message (the ad it is about, where one is given, is not kept). */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public AdError(int errorCode, String errorMsg, String landingUrl, int[] adTypes) {
        this(errorCode, errorMsg);
    }

    /** An error of the ad with the id, landing page and types given (none of them is kept). */
    public AdError(int errorCode, String errorMsg, String adId, String landingUrl, int[] adTypes) {
        this(errorCode, errorMsg);
    }

    public void setADID(String adId) {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
