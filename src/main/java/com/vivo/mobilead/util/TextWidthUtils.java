/*
 * Estimates the display width of text, counting characters below 128 as half a unit and all others
 * as one, and cuts text to fit a width limit.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import app.crypto.StringDecrypter;

public class TextWidthUtils {
    private static boolean isSingleByte(char c) {
        // Integer division by 128 is zero only for chars 0 to 127.
        return c / 128 == 0;
    }

    public static double getTextWidth(String text) {
        if (text == null) {
            return 0.0d;
        }
        double d = 0.0d;
        for (char c : text.toCharArray()) {
            d += isSingleByte(c) ? 0.5d : 1.0d;
        }
        // Rounded up, so "abc" (1.5 units) gives 2.
        return Math.ceil(d);
    }

    public static String truncateByWidth(String text, int maxWidth) {
        try {
            if (TextUtils.isEmpty(text) || maxWidth < 1) {
                return "";
            }
            // Text strictly narrower than the limit is returned whole.
            if (maxWidth > getTextWidth(text)) {
                return text;
            }
            StringBuffer stringBuffer = new StringBuffer();
            double d = 0.0d;
            for (char c : text.toCharArray()) {
                // Here width comes from the byte length in the charset named by a StringDecrypter
                // value: three bytes count as one unit and anything else as half, so this measure
                // can differ from getTextWidth.
                d += String.valueOf(c).getBytes(StringDecrypter.decryptString(new byte[0], 16)).length == 3 ? 1.0d : 0.5d;
                if (d > maxWidth) {
                    break;
                }
                stringBuffer.append(c);
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, such as an unsupported charset, the first maxWidth characters are kept,
            // each counted as one unit.
            return text.length() > maxWidth ? text.substring(0, maxWidth) : text;
        }
    }
}
