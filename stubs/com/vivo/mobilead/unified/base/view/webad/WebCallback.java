package com.vivo.mobilead.unified.base.view.webad;

import com.vivo.mobilead.model.ModelConstants;

/** Stand-in for the ad SDK's callback of an ad's web page: a listener overrides the events it follows. */
public abstract class WebCallback {
    public void onPageStarted() {
    }

    public void onPageLoaded(String url) {
    }

    public void onPageClosed() {
    }

    public void onClick(int result, boolean shielded, ModelConstants.AdEventCallback callback) {
    }

    public void onTimer() {
    }

    public void onError() {
    }
}
