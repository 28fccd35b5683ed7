package com.vivo.ad.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the ad SDK's animation view (its animation player is a renderer that can't be had here,
 * and draws nothing of its own): it keeps whether its animation runs.
 */
public class AnimationView extends ImageView {
    private boolean running;

    public AnimationView(Context context) {
        super(context);
    }

    public void pauseAnimation() {
        running = false;
    }

    public void resumeAnimation() {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
