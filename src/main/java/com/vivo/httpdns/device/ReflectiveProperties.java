/*
 * The static initializer resolves propsClass before any getter can run, and every getter depends
 * on it. Each getter keeps its own Method field, filled on its first call, so the types are looked
 * up independently. getProperty is the only getter without a caller default: on failure it returns
 * an empty string.
 */
package com.vivo.httpdns.device;

import java.lang.reflect.Method;

import app.crypto.StringDecoder;

/**
 * Reads properties through a class loaded by reflection; the resolved getter
 * methods are cached, and any failure yields the given default.
 */
public class ReflectiveProperties {
    private static Method getStringMethod = null;
    private static Method getStringWithDefaultMethod = null;
    private static Method getIntMethod = null;
    private static Method getLongMethod = null;
    private static Method getBooleanMethod = null;
    private static Class<?> propsClass = null;
    private static final String TAG;
    private static final String SUB_TAG;

    static {
        try {
            // If loading fails, propsClass stays null. Each later getMethod call then throws
            // NullPointerException, which the getters catch, so they keep returning defaults and
            // loading is never retried.
            propsClass = Class.forName(StringDecoder.decode(new byte[]{}, 124));
        } catch (Throwable e) {
        }
        TAG = StringDecoder.decode(new byte[]{}, 35);
        SUB_TAG = StringDecoder.decode(new byte[]{}, 100);
    }

    public static String getProperty(String key) {
        try {
            if (getStringMethod == null) {
                getStringMethod = propsClass.getMethod(StringDecoder.decode(new byte[]{}, 58), String.class);
            }
            // The target method is static, so invoke receives null as its receiver.
            return (String) getStringMethod.invoke(null, key);
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getStringProperty(String key, String defaultValue) {
        try {
            if (getStringWithDefaultMethod == null) {
                getStringWithDefaultMethod = propsClass.getMethod(StringDecoder.decode(new byte[]{}, 77), String.class, String.class);
            }
            return (String) getStringWithDefaultMethod.invoke(null, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static int getIntProperty(String key, int defaultValue) {
        try {
            if (getIntMethod == null) {
                // Integer.TYPE selects the overload with a primitive int parameter. The default is
                // boxed for invoke and the result is unboxed, so a null or non-Integer result
                // throws and is answered with the default.
                getIntMethod = propsClass.getMethod(StringDecoder.decode(new byte[]{}, 193), String.class, Integer.TYPE);
            }
            return ((Integer) getIntMethod.invoke(null, key, Integer.valueOf(defaultValue))).intValue();
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static long getLongProperty(String key, long defaultValue) {
        try {
            if (getLongMethod == null) {
                getLongMethod = propsClass.getMethod(StringDecoder.decode(new byte[]{}, 118), String.class, Long.TYPE);
            }
            return ((Long) getLongMethod.invoke(null, key, Long.valueOf(defaultValue))).longValue();
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    public static boolean getBooleanProperty(String key, boolean defaultValue) {
        try {
            if (getBooleanMethod == null) {
                getBooleanMethod = propsClass.getMethod(StringDecoder.decode(new byte[]{}, 15), String.class, Boolean.TYPE);
            }
            return ((Boolean) getBooleanMethod.invoke(null, key, Boolean.valueOf(defaultValue))).booleanValue();
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}
