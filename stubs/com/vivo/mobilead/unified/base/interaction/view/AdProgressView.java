package com.vivo.mobilead.unified.base.interaction.view;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.video.VideoStateListener;

/**
 * Stand-in for the ad SDK's template video with its progress bar (its video player is a renderer that
 * can't be had here, and plays nothing): it takes the video's settings and its listener, and keeps only
 * its position and load time.
 */
public class AdProgressView extends ViewBase {
    private int position;
    private long loadTime;

    public AdProgressView(VafContext context, ViewCache cache) {
        super(context, cache);
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public void setVideoWidth(int videoWidth) {
    }

    public void setVideoHeight(int videoHeight) {
    }

    public void setPositionId(String positionId) {
    }

    public void setRequestId(String requestId) {
    }

    public void setProgressVisible(boolean progressVisible) {
    }

    public void setControlsEnabled(boolean controlsEnabled) {
    }

    public void setMute(boolean muted) {
    }

    public void setVideoStateListener(VideoStateListener listener) {
    }

    public void prepare() {
        loadTime = System.currentTimeMillis();
    }

    public void start() {
    }

    public void onPlayStarted() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
        position = 0;
    }

    public void seekTo(long positionMs) {
        position = (int) positionMs;
    }

    public void showError() {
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
