package com.vivo.mobilead.util;

import android.text.TextUtils;

import app.crypto.StringDecrypter;

public class TextWidthUtils {
    private static boolean isSingleByte(char c) {
        return c / 128 == 0;
    }

    public static double getTextWidth(String str) {
        if (str == null) {
            return 0.0d;
        }
        double d = 0.0d;
        for (char c : str.toCharArray()) {
            d += isSingleByte(c) ? 0.5d : 1.0d;
        }
        return Math.ceil(d);
    }

    public static String truncateByWidth(String str, int i) {
        String str2 = str;
        try {
            if (TextUtils.isEmpty(str) || i < 1) {
                return "";
            }
            if (i > getTextWidth(str)) {
                return str2;
            }
            StringBuffer stringBuffer = new StringBuffer();
            double d = 0.0d;
            for (char c : str.toCharArray()) {
                d += String.valueOf(c).getBytes(StringDecrypter.decryptString(new byte[0], 16)).length == 3 ? 1.0d : 0.5d;
                if (d > i) {
                    break;
                }
                stringBuffer.append(c);
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return str.length() > i ? str.substring(0, i) : str2;
        }
    }
}
