package com.vivo.advv.vaf.virtualview.Helper;

/**
 * Stand-in for the VirtualView engine's right-to-left helper: a gravity's left and right swapped (the
 * engine's flags: 0x1 left, 0x2 right, 0x4 centre).
 */
public class RtlHelper {
    public static int resolveRtlGravity(int gravity) {
        if ((gravity & 0x1) != 0) {
            return (gravity & ~0x1) | 0x2;
        }
        if ((gravity & 0x2) != 0) {
            return (gravity & ~0x2) | 0x1;
        }
        return gravity;
    }
}
