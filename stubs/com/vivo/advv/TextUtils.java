package com.vivo.advv;

/** Stand-in for the VirtualView engine's text helper. */
public class TextUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
