package com.vivo.advv;

import android.content.res.Resources;

/** Stand-in for the VirtualView engine's helpers: dp to pixels on this screen, and whether a value is an expression (${...}) to bind. */
public class Utils {

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }
}
