package com.vivo.ad.view;

import android.content.Context;
import android.widget.ImageView;

import com.vivo.mobilead.lottie.TextDelegate;

/**
 * Stand-in for the ad SDK's animation view (its animation player is a renderer that can't be had here,
 * and draws nothing of its own): it keeps its animation, its settings and whether it runs.
 */
public class AnimationView extends ImageView {
    private boolean running;
    private int type;
    private boolean loop;
    private ShakeManager shakeManager;
    private byte[] source;
    private TextDelegate textDelegate;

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

    /** The kind of interaction the animation is for. */
    public void setType(int type) {
        this.type = type;
    }

    public void loop(boolean loop) {
        this.loop = loop;
    }

    public void setShakeManager(ShakeManager shakeManager) {
        this.shakeManager = shakeManager;
    }

    /** The animation's file, read from the cache, and its URL. */
    public void setAnimationSource(byte[] source, String url) {
        this.source = source;
    }

    public void setTextDelegate(TextDelegate textDelegate) {
        this.textDelegate = textDelegate;
    }
}
