package com.vivo.mobilead.lottie;

import com.vivo.ad.view.AnimationView;

/** Stand-in for the ad SDK's animation player's text delegate (the player is a renderer and draws nothing): whether it caches the texts it gives is not kept. */
public class TextDelegate {
    public TextDelegate(AnimationView animationView) {
    }

    public void setCacheText(boolean cacheText) {
    }
}
