package com.vivo.mobilead.util;

/** Stand-in for the ad SDK's number helper: the integer in the text, or 0 when there is none. */
public class NumberUtils {

    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
