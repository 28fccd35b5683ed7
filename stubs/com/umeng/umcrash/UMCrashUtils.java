package com.umeng.umcrash;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Umeng APM's text helper (com.umeng.umsdk:apm): cuts a text to at most the given
 * number of UTF-8 bytes without splitting a character. Only the member the app calls.
 */
public class UMCrashUtils {

    public static String splitByByte(String text, int maxBytes) {
        if (text == null) {
            return null;
        }
        int end = 0;
        int bytes = 0;
        while (end < text.length()) {
            int next = text.offsetByCodePoints(end, 1);
            bytes += text.substring(end, next).getBytes(StandardCharsets.UTF_8).length;
            if (bytes > maxBytes) {
                break;
            }
            end = next;
        }
        return text.substring(0, end);
    }
}
