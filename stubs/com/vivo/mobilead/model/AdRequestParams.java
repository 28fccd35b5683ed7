package com.vivo.mobilead.model;

import android.view.View;

/**
 * Stand-in for the ad SDK's click parameters: where a widget was clicked (on the screen and in the
 * view), which area, and what the click is to do. Its fields are read by the click handlers; the other
 * settings it is given (which widget, the click's mode, ratios, angle, state...) are not kept.
 */
public class AdRequestParams {
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    public boolean enabled;
    public ModelConstants.AdEventCallback eventCallback;
    public int clickArea;
    public String sourceAppend;
    public int sceneCode;
    public int channelType;
    public int clickType;
    public int adTypeCode;
    public int defaultResult;
    public boolean directDownload;
    public int fallbackType;
    public int actionType;
    public String requestTag;
    public String mediaId;
    public BackUrlInfo backUrlInfo;
    public int regionX;
    public int regionY;

    public static AdRequestParams create(int rawX, int rawY, int x, int y, boolean enabled,
                                         ModelConstants.AdEventCallback eventCallback) {
        return new AdRequestParams().setRawX(rawX).setRawY(rawY).setDownX(x).setDownY(y)
                .setFlag(enabled).setEventCallback(eventCallback);
    }

    public AdRequestParams setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public AdRequestParams setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public AdRequestParams setDownX(int x) {
        this.x = x;
        return this;
    }

    public AdRequestParams setDownY(int y) {
        this.y = y;
        return this;
    }

    public AdRequestParams setFlag(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public AdRequestParams setEventCallback(ModelConstants.AdEventCallback eventCallback) {
        this.eventCallback = eventCallback;
        return this;
    }

    public AdRequestParams setArea(int clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    public AdRequestParams setJump(boolean jump) {
        return this;
    }

    public AdRequestParams setView(View view) {
        return this;
    }

    public AdRequestParams setMode(int clickMode) {
        return this;
    }

    public AdRequestParams setRatioX(double ratioX) {
        return this;
    }

    public AdRequestParams setRatioY(double ratioY) {
        return this;
    }

    public AdRequestParams setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdRequestParams setScene(int sceneCode) {
        this.sceneCode = sceneCode;
        return this;
    }

    public AdRequestParams setAdChannel(int channelType) {
        this.channelType = channelType;
        return this;
    }

    public AdRequestParams setTriggerType(int clickType) {
        this.clickType = clickType;
        return this;
    }

    public AdRequestParams setButtonType(int buttonType) {
        return this;
    }

    public AdRequestParams setAdType(int adTypeCode) {
        this.adTypeCode = adTypeCode;
        return this;
    }

    public AdRequestParams setClickScene(int clickScene) {
        return this;
    }

    public AdRequestParams setAdPosition(int adPosition) {
        return this;
    }

    public AdRequestParams setViewType(String viewType) {
        return this;
    }

    public AdRequestParams setTokenCode(int tokenCode) {
        return this;
    }

    public AdRequestParams setClickResult(int defaultResult) {
        this.defaultResult = defaultResult;
        return this;
    }

    public AdRequestParams setAutoDownload(boolean directDownload) {
        this.directDownload = directDownload;
        return this;
    }

    public AdRequestParams setPosId(String requestTag) {
        this.requestTag = requestTag;
        return this;
    }

    public AdRequestParams setAdId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public AdRequestParams setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public AdRequestParams setX(int x) {
        this.x = x;
        return this;
    }

    public AdRequestParams setY(int y) {
        this.y = y;
        return this;
    }

    public AdRequestParams setUpX(int upX) {
        return this;
    }

    public AdRequestParams setUpY(int upY) {
        return this;
    }

    public AdRequestParams setPosition(int position) {
        return this;
    }

    public AdRequestParams setState(int state) {
        return this;
    }

    public AdRequestParams setDownloadId(int downloadId) {
        return this;
    }

    public AdRequestParams setDownloadFlag(boolean downloadFlag) {
        return this;
    }

    public AdRequestParams setFallback(boolean fallback) {
        return this;
    }

    public AdRequestParams setAngle(double angle) {
        return this;
    }

    public AdRequestParams setDistance(double distance) {
        return this;
    }
}
