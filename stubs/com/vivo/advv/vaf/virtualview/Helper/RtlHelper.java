package com.vivo.advv.vaf.virtualview.Helper;

import android.view.Gravity;

/** Stand-in for the VirtualView engine's right-to-left helper: a gravity's left and right swapped. */
public class RtlHelper {
    public static int resolveRtlGravity(int gravity) {
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            return (gravity & ~Gravity.LEFT) | Gravity.RIGHT;
        }
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            return (gravity & ~Gravity.RIGHT) | Gravity.LEFT;
        }
        return gravity;
    }
}
