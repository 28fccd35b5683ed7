package com.vivo.mobilead.model;

import android.view.View;

/**
 * Stand-in for the ad SDK's click parameters: where a widget was clicked (on the screen and in the
 * view), which widget and area, and what the click is to do. Its fields are read by the click handlers.
 */
public class AdRequestParams {
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    public boolean enabled;
    public ModelConstants.AdEventCallback eventCallback;
    public int clickArea;
    public boolean jump;
    public View view;
    public int clickMode;
    public double ratioX;
    public double ratioY;
    public String sourceAppend;
    public int source;
    public String mediaId;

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
        this.jump = jump;
        return this;
    }

    public AdRequestParams setView(View view) {
        this.view = view;
        return this;
    }

    public AdRequestParams setMode(int clickMode) {
        this.clickMode = clickMode;
        return this;
    }

    public AdRequestParams setRatioX(double ratioX) {
        this.ratioX = ratioX;
        return this;
    }

    public AdRequestParams setRatioY(double ratioY) {
        this.ratioY = ratioY;
        return this;
    }
}
