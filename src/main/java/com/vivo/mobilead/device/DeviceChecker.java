/*
 * Static checks that classify the device by comparing Build.MANUFACTURER, Build.BRAND and, in one
 * case, Build.DISPLAY against decoded constant strings. Most comparisons ignore case. Several
 * checks also use getValueByReflection, which calls a static two-String method on a class loaded
 * by name and counts any non-empty result as a match. The methods keep no state, so callers may
 * invoke them in any order.
 */
package com.vivo.mobilead.device;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * 判断设备的类型
 */
public final class DeviceChecker {

    /**
     * True when either the manufacturer or the brand equals its decoded string. Because ||
     * short-circuits, the brand is compared only when the manufacturer does not match.
     */
    public static boolean isVendorVariantA() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecrypter.decode(new byte[]{}, 33))
                || Build.BRAND.equalsIgnoreCase(StringDecrypter.decode(new byte[]{}, 178));
    }

    public static boolean isVendorVariantB() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 213))
                || Build.BRAND.equalsIgnoreCase(StringDecrypter.decode(new byte[]{}, 80));
    }


    public static boolean isVendorVariantD() {

        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecrypter.decode(new byte[]{}, 227))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 205))
                || Build.BRAND.equalsIgnoreCase(StringDecrypter.decode(new byte[]{}, 137))) {
            return true;
        }
        return false;

    }

    public static boolean isVendorVariantE() {
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 237))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 199))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 245))) {
            return true;
        }
        return false;
    }

    /**
     * Besides manufacturer and brand, Build.DISPLAY is upper-cased and searched for a decoded
     * substring, so a match anywhere in it counts. That substring can only match if it is itself
     * upper-case.
     */
    public static boolean isVendorVariantF() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 5))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 134))
                || Build.DISPLAY.toUpperCase().contains(StringDecoder.decode(new byte[]{}, 238));
    }

    /**
     * getValueByReflection returns "" on any failure, so a failed reflective call gives false here
     * rather than throwing.
     */
    public static boolean hasReflectedValue() {
        return !TextUtils.isEmpty(getValueByReflection(StringDecrypter.decode(new byte[]{}, 58), ""));
    }


    public static boolean hasOtherReflectedValue() {
        return !TextUtils.isEmpty(getValueByReflection(StringDecoder.decode(new byte[]{}, 249), ""));
    }

    public static boolean isVendorVariantH() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 112))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 160));
    }

    public static boolean isVendorVariantI() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 126))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 173));
    }

    public static boolean isVendorVariantJ() {
        return Build.MANUFACTURER.equalsIgnoreCase(StringDecrypter.decode(new byte[]{}, 89))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 209));
    }

    /**
     * The reflective lookup runs last and only when none of the three name comparisons matched,
     * since || stops at the first true.
     */
    public static boolean isVendorVariantK() {
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecrypter.decode(new byte[]{}, 171))
                || Build.BRAND.equalsIgnoreCase(StringDecrypter.decode(new byte[]{}, 87)) ||
                Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 103))
                || !TextUtils.isEmpty(getValueByReflection(StringDecrypter.decode(new byte[]{}, 238), ""))) {
            return true;
        }
        return false;
    }

    public static boolean isVendorVariantL() {
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecrypter.decode(new byte[]{}, 2))
                || Build.BRAND.equalsIgnoreCase(StringDecrypter.decode(new byte[]{}, 83))) {
            return true;
        }
        return false;
    }

    public static boolean isVendorVariantN() {
        if (Build.MANUFACTURER.equalsIgnoreCase(StringDecrypter.decode(new byte[]{}, 20))
                || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 223))
                || Build.BRAND.equalsIgnoreCase(StringDecrypter.decode(new byte[]{}, 214))) {
            return true;
        }
        return false;
    }

    // 反射调用静态方法读取字符串值，失败时返回空串
    public static String getValueByReflection(String key, String defaultValue) {
        // Loads a class by a decoded name and calls its public (String, String) method with key
        // and defaultValue. For a static method, invoke ignores the Class object passed as the
        // target.
        String result = null;
        try {
            Class clazz = Class.forName(StringDecrypter.decode(new byte[]{}, 207));
            Method method = clazz.getMethod(StringDecrypter.decode(new byte[]{}, 6), String.class, String.class);
            result = (String) method.invoke(clazz, key, defaultValue);
        } catch (Exception e) {
            // Every exception is only logged, including a missing class or method, an invocation
            // error, or a ClassCastException from a non-String result. Logger drops the message
            // unless it is enabled.
            Logger.log(StringDecrypter.decode(new byte[]{}, 99) + e);
        }
        // A null result and a failed call both become "", so callers only need TextUtils.isEmpty.
        return result == null ? "" : result;
    }

    /**
     * A null or empty manufacturer returns false before lower-casing. Otherwise the lower-cased
     * name matches if it contains one decoded string or starts with another, so both strings must
     * be lower-case to match.
     */
    public static boolean isManufacturerMatch() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        if (manufacturer.toLowerCase().contains(StringDecrypter.decode(new byte[]{}, 244)) || manufacturer.toLowerCase().startsWith(StringDecrypter.decode(new byte[]{}, 76))) {
            return true;
        }
        return false;
    }
}
