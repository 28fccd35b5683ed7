package com.vivo.mobilead.nnative;

/** Stand-in for the ad SDK's native-ad helper: it is told of the ads shown, and keeps nothing (the SDK's frequency control is not rebuilt). */
public class NativeHelper {
    public static synchronized void onAdShown() {
    }
}
