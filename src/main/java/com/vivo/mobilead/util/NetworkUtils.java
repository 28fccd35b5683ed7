/*
 * Classifies the active network as offline, Wi-Fi, Ethernet, Bluetooth or a mobile generation,
 * returning an int code. getNetworkType guards against a null Context and passes the call to
 * queryNetworkType. That method reads ConnectivityManager's active network and, for mobile
 * networks, maps TelephonyManager's network type to a generation. isOffline and isOnline both
 * compare that code against 0.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class NetworkUtils {
    public static int getNetworkType(Context context) {
        return context != null ? queryNetworkType(context) : 0;
    }

    /**
     * Returns 0 when offline, 100/101/102 for Wi-Fi, Ethernet and Bluetooth,
     * 2..5 for the mobile network generation and 1 when it cannot be told.
     */
    private static int queryNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 162));
            // A missing connectivity service counts as offline, not unknown.
            if (connectivityManager == null) {
                return 0;
            }

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                return 0;
            }

            // These compare against ConnectivityManager's TYPE_WIFI (1), TYPE_ETHERNET (9) and
            // TYPE_BLUETOOTH (7); TYPE_MOBILE (0) goes on to the telephony lookup.
            if (networkInfo.getType() == 1) {
                return 100;
            }

            if (networkInfo.getType() == 9) {
                return 101;
            }

            if (networkInfo.getType() == 7) {
                return 102;
            }

            if (networkInfo.getType() == 0) {
                // The cases group TelephonyManager network types by generation: for example 1
                // (GPRS) and 2 (EDGE) give 2, 13 (LTE) gives 4 and 20 (NR) gives 5.
                switch (((TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 241))).getNetworkType()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16:
                        return 2;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        return 3;
                    case 13:
                    case 18:
                    case 19:
                        return 4;
                    case 20:
                        return 5;
                    default:
                        // An unlisted type falls back to the subtype name: a case-insensitive
                        // match with any of three names counts as 3, anything else as 1.
                        if (!networkInfo.getSubtypeName().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 38)) && !networkInfo.getSubtypeName().equalsIgnoreCase(StringDecrypter.decryptString(new byte[]{}, 66)) && !networkInfo.getSubtypeName().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 240))) {
                            return 1;
                        }
                        return 3;
                }
            }
        } catch (Exception e) {
            // Prefixing an empty string turns a null message into the text "null". Any exception
            // is logged here, including one thrown when the telephony service is missing.
            String message = "" + e.getMessage();
            LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 102), message);
        }

        // Reached after a logged exception and for connected types not checked above, such as VPN.
        return 1;
    }

    public static boolean isOffline(Context context) {
        return getNetworkType(context) == 0;
    }

    public static boolean isOnline(Context context) {
        return getNetworkType(context) != 0;
    }
}
