package com.vivo.ic;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the phone maker's common library's device facts, read from the build properties. The
 * IMEI is not readable by an ordinary app on current Android, so it answers "".
 */
public class SystemUtils {

    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    public static String getImei(Context context) {
        return "";
    }

    public static String getProductName() {
        return Build.PRODUCT;
    }
}
