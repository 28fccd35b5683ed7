package com.vivo.mobilead.nnative;

/** Stand-in for the ad SDK's native-ad helper: it counts the ads shown (the SDK's frequency control is not rebuilt). */
public class NativeHelper {
    private static int shown;

    public static synchronized void onAdShown() {
        shown++;
    }
}
