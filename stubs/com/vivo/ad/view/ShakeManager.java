package com.vivo.ad.view;

import android.content.Context;

/**
 * Stand-in for the ad SDK's shake detector (the phone's motion sensor is a device that is not rebuilt):
 * it keeps the detection's settings and the handler a shake would go to; no shake is ever felt here.
 */
public class ShakeManager {
    private long showDelay;
    private long clickInterval;
    private float sensitivity;
    private float maxWidth;
    private float leftPadding;
    private float rightPadding;
    private ShakeEventHandler eventHandler;

    public ShakeManager(Context context) {
    }

    public void setShowDelay(long showDelay) {
        this.showDelay = showDelay;
    }

    public void setClickInterval(long clickInterval) {
        this.clickInterval = clickInterval;
    }

    public void setSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setLeftPadding(float leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setRightPadding(float rightPadding) {
        this.rightPadding = rightPadding;
    }

    public void setEventHandler(ShakeEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /** Reads the phone's shake state again (no motion sensor here). */
    public void updateStatus() {
    }

    /** Reads the phone's direction again (no motion sensor here). */
    public void updateDirection() {
    }
}
