package com.vivo.ad.view;

import android.content.Context;

/**
 * Stand-in for the ad SDK's shake detector (the phone's motion sensor is a device that is not rebuilt):
 * no shake is ever felt here, so the detection's settings and the handler a shake would go to are not kept.
 */
public class ShakeManager {
    public ShakeManager(Context context) {
    }

    public void setShowDelay(long showDelay) {
    }

    public void setClickInterval(long clickInterval) {
    }

    public void setSensitivity(float sensitivity) {
    }

    public void setMaxWidth(float maxWidth) {
    }

    public void setLeftPadding(float leftPadding) {
    }

    public void setRightPadding(float rightPadding) {
    }

    public void setEventHandler(ShakeEventHandler eventHandler) {
    }

    /** Reads the phone's shake state again: 0, as no motion sensor is here. */
    public int updateStatus() {
        return 0;
    }

    /** Reads the phone's direction again: 0, as no motion sensor is here. */
    public int updateDirection() {
        return 0;
    }
}
