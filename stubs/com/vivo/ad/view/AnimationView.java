package com.vivo.ad.view;

import android.content.Context;
import android.widget.ImageView;

import com.vivo.mobilead.lottie.TextDelegate;

/**
 * Stand-in for the ad SDK's animation view (its animation player is a renderer that can't be had here,
 * and draws nothing of its own): it takes its animation and its settings, and nothing is kept.
 */
public class AnimationView extends ImageView {
    public AnimationView(Context context) {
        super(context);
    }

    public void pauseAnimation() {
    }

    public void resumeAnimation() {
    }

    public void stop() {
    }

    /** The kind of interaction the animation is for. */
    public void setType(int type) {
    }

    public void loop(boolean loop) {
    }

    public void setShakeManager(ShakeManager shakeManager) {
    }

    /** The animation's file, read from the cache, and its URL. */
    public void setAnimationSource(byte[] source, String url) {
    }

    public void setTextDelegate(TextDelegate textDelegate) {
    }
}
