package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * Stand-in for the ad network SDK's native video view: a plain dark frame with no video decoder.
 * start/pause/release move its play state and tell the media listener as a player would.
 */
public class NativeVideoView extends FrameLayout {
    private MediaListener mediaListener;
    private boolean started;
    private boolean playing;
    private boolean released;

    public NativeVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void start() {
        if (released || playing) {
            return;
        }
        playing = true;
        if (mediaListener != null) {
            if (!started) {
                mediaListener.onVideoStart();
            } else {
                mediaListener.onVideoPlay();
            }
        }
        started = true;
    }

    public void pause() {
        if (!playing) {
            return;
        }
        playing = false;
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    public void release() {
        playing = false;
        released = true;
    }
}
