package com.vivo.google.android.exoplayer3.extend;

/** Stand-in for the ad SDK's repackaged video player's constants: the kinds of player. */
public class VideoConstant {
    public enum PlayerType {
        EXO
    }
}
