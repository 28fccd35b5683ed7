package com.vivo.mobilead.unified.base.interaction.view;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.video.VideoStateListener;

/**
 * Stand-in for the ad SDK's template video with its progress bar (its video player is a renderer that
 * can't be had here, and plays nothing): it keeps the video's settings, its listener and its state.
 */
public class AdProgressView extends ViewBase {
    private boolean autoPlay;
    private int videoWidth;
    private int videoHeight;
    private String positionId;
    private String requestId;
    private boolean progressVisible = true;
    private boolean controlsEnabled;
    private boolean muted;
    private VideoStateListener listener;
    private boolean playing;
    private int position;
    private long loadTime;

    public AdProgressView(VafContext context, ViewCache cache) {
        super(context, cache);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
    }

    public void setControlsEnabled(boolean controlsEnabled) {
        this.controlsEnabled = controlsEnabled;
    }

    public void setMute(boolean muted) {
        this.muted = muted;
    }

    public void setVideoStateListener(VideoStateListener listener) {
        this.listener = listener;
    }

    public void prepare() {
        loadTime = System.currentTimeMillis();
    }

    public void start() {
        playing = true;
    }

    public void onPlayStarted() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = true;
    }

    public void stop() {
        playing = false;
        position = 0;
    }

    public void seekTo(long positionMs) {
        position = (int) positionMs;
    }

    public void showError() {
        playing = false;
    }

    public int getCurrentPosition() {
        return position;
    }

    public int getDuration() {
        return 0;
    }

    public long getLoadTime() {
        return loadTime;
    }
}
