package com.vivo.mobilead.video;

/** Stand-in for the ad SDK's listener of a video's states: a listener overrides the states it follows. */
public abstract class VideoStateListener {
    public void onVideoLoaded() {
    }

    public void onVideoPrepared() {
    }

    public void onVideoReady() {
    }

    public void onVideoStart() {
    }

    public void onVideoPause() {
    }

    public void onVideoResume() {
    }

    public void onVideoCompletion() {
    }

    public void onVideoError(int code, int type, String message) {
    }

    public void onProgressUpdate(int position, int duration) {
    }

    public void onProgress(long positionMs, long durationMs) {
    }

    public void onNetworkStateChanged(int state) {
    }
}
