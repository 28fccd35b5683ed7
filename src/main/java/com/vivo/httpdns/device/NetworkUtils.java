/*
 * Classifies the device's active connection into the TYPE_* codes and a display label, and keeps
 * both in process-wide atomic fields so other code can read them cheaply. updateNetworkType and
 * updateNetworkName query ConnectivityManager through getActiveNetworkInfo, map the result with
 * resolveNetworkType or describeNetwork, and store it. The type and name getters and the is*
 * checks only read those stored values, so they stay at their initial -1 and null until an update
 * runs. typeToString, ipToString and the telephony lookups are stateless helpers that never touch
 * the stored fields.
 */
package com.vivo.httpdns.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import com.vivo.httpdns.log.HttpDnsLogger;

public final class NetworkUtils {
    /**
     * Last value stored by updateNetworkType or setOtherNetwork, and -1 (TYPE_NONE) until then. It
     * is atomic so that reads from any thread see a whole value without locking.
     */
    private static AtomicInteger networkType = new AtomicInteger(-1);
    public static final int TYPE_NONE = -1;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_OTHER_MOBILE = 5;
    public static final int TYPE_CONNECTED = 6;
    private static AtomicReference<String> operatorName = new AtomicReference<>(null);
    /**
     * Holds the label from describeNetwork, or "" when there is no active network. It is null
     * before the first updateNetworkName.
     */
    private static AtomicReference<String> networkName = new AtomicReference<>(null);
    private static final String TAG = StringDecrypter.decryptString(new byte[]{}, 162);
    /**
     * Subtype numbers that resolveNetworkType compares with NetworkInfo.getSubtype(), next to the
     * TelephonyManager constants.
     */
    private static final int NETWORK_TYPE_HSPA = 10;
    private static final int NETWORK_TYPE_GSM = 16;
    private static final int NETWORK_TYPE_TD_SCDMA = 17;
    private static final int NETWORK_TYPE_IWLAN = 18;
    private static final int NETWORK_TYPE_NR = 20;
    /**
     * resolveNetworkType returns these for a connection that is not connected or not available.
     * Both are below TYPE_NONE, so isOnline and isOnlineMobile treat them as offline once stored.
     */
    private static final int STATE_DISCONNECTED = -4;
    private static final int STATE_UNAVAILABLE = -5;

    /** Whether the caller allows reading sensitive network details; this copy reads none of them. */
    public static void setSensitiveFlag(Context context, int flag) {
    }

    public static void onNetworkChanged(Context context, boolean detailed) {
    }

    /**
     * Refreshes networkType. A null NetworkInfo, from no active network or a failed lookup, stores
     * TYPE_NONE. Otherwise it stores the resolveNetworkType code, which can also be -4 or -5.
     */
    public static void updateNetworkType(Context context) {
        NetworkInfo networkinfo = getActiveNetworkInfo(context);
        if (null == networkinfo) {
            networkType.set(TYPE_NONE);
        } else {
            networkType.set(resolveNetworkType(networkinfo));
        }

    }

    /**
     * Refreshes networkName. When detailed is set, describeNetwork returns the SSID or the
     * extra-info and subtype text instead of a generic label.
     */
    public static void updateNetworkName(Context context, boolean detailed) {
        NetworkInfo nwi = getActiveNetworkInfo(context);
        if (null == nwi) {
            networkName.set("");
        } else {
            networkName.set(describeNetwork(nwi, context, detailed));
        }

    }

    /**
     * Returns the same stored value as getNetworkType. Neither method triggers a refresh.
     */
    public static int getCurrentNetworkType() {
        return networkType.get();
    }

    public static int getNetworkType() {
        return networkType.get();
    }

    public static String getOperatorName() {
        return operatorName.get();
    }

    public static boolean is4G() {
        return networkType.get() == TYPE_4G;
    }

    public static boolean isConnectedOther() {
        return networkType.get() == TYPE_CONNECTED;
    }

    public static boolean isWifi() {
        return networkType.get() == TYPE_WIFI;
    }

    /**
     * Returns TelephonyManager.getNetworkOperatorName(), or null when the service lookup yields
     * null.
     */
    public static String getSimOperatorName(Context context) {
        String op = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 76));
        if (tm != null) {
            op = tm.getNetworkOperatorName();
        }

        return op;
    }

    public static String getNetworkName() {
        return networkName.get();
    }

    /**
     * Returns -1 when there is no TelephonyManager, and otherwise the platform phone-type
     * constant.
     */
    public static int getPhoneType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 224));
        return tm != null ? tm.getPhoneType() : -1;
    }

    /**
     * Checks run in order: not connected gives -4, not available gives -5, and Wi-Fi or WiMAX
     * gives TYPE_WIFI. A mobile link is classified by subtype, and any other transport falls to
     * TYPE_OTHER_MOBILE. Example: a connected, available mobile link with subtype LTE returns
     * TYPE_4G (4).
     */
    public static int resolveNetworkType(NetworkInfo networkInfo) {
        int networkType;
        if (!networkInfo.isConnected()) {
            networkType = STATE_DISCONNECTED;
        } else if (!networkInfo.isAvailable()) {
            networkType = STATE_UNAVAILABLE;
        } else if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI && networkInfo.getType() != ConnectivityManager.TYPE_WIMAX) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case NETWORK_TYPE_GSM:
                        return TYPE_2G;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case NETWORK_TYPE_TD_SCDMA:
                        return TYPE_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case NETWORK_TYPE_IWLAN:
                        return TYPE_4G;
                    case NETWORK_TYPE_NR:
                        // the NR subtype is reported as TYPE_CONNECTED
                        return TYPE_CONNECTED;
                    // Unlisted subtypes are matched by subtype name, ignoring case, against three
                    // strings that count as 3G. With no match, the break leaves the switch and the
                    // result becomes TYPE_OTHER_MOBILE.
                    default:
                        String subtypeName = networkInfo.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 69)) || subtypeName.equalsIgnoreCase(StringDecrypter.decryptString(new byte[]{}, 221)) || subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 99))) {
                            return TYPE_3G;
                        }
                        break;
                }
            }
            // Reached for mobile subtypes not returned above, and for transports that are neither
            // mobile nor Wi-Fi, such as Ethernet.
            networkType = TYPE_OTHER_MOBILE;
        } else {
            networkType = TYPE_WIFI;
        }

        return networkType;
    }

    /**
     * Forces the stored type to TYPE_OTHER_MOBILE without querying the system. The next
     * updateNetworkType overwrites it.
     */
    public static void setOtherNetwork() {
        networkType.set(TYPE_OTHER_MOBILE);
    }

    private static boolean isWifiState() {
        return networkType.get() == TYPE_WIFI;
    }

    /**
     * True for stored codes 2 through 6, so TYPE_OTHER_MOBILE and TYPE_CONNECTED count as mobile.
     * The codes -1, -4, -5 and TYPE_WIFI do not.
     */
    public static boolean isOnlineMobile() {
        return networkType.get() > TYPE_NONE && networkType.get() != TYPE_WIFI;
    }

    public static boolean isOnline() {
        return networkType.get() > TYPE_NONE;
    }

    /**
     * Maps a code to a label. TYPE_WIFI and every unlisted code, including TYPE_OTHER_MOBILE, -4
     * and -5, go through the default branch, where only TYPE_WIFI gets its own label.
     */
    public static String typeToString(int type) {
        String name;
        switch (type) {
            case TYPE_NONE:
                name = StringDecoder.decode(new byte[]{}, 195);
                break;
            case TYPE_2G:
                name = StringDecoder.decode(new byte[]{}, 53);
                break;
            case TYPE_3G:
                name = StringDecoder.decode(new byte[]{}, 229);
                break;
            case TYPE_4G:
                name = StringDecrypter.decryptString(new byte[]{}, 238);
                break;
            case TYPE_CONNECTED:
                name = StringDecrypter.decryptString(new byte[]{}, 239);
                break;
            default:
                name = type == TYPE_WIFI ? StringDecoder.decode(new byte[]{}, 165) : StringDecoder.decode(new byte[]{}, 25);
        }
        return name;
    }

    /**
     * Returns null when the service lookup throws or gives null, or when getActiveNetworkInfo
     * throws. Failures are logged only when internal logging is on.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = null;
        try {
            cm = (ConnectivityManager) context.getSystemService(StringDecrypter.decryptString(new byte[]{}, 92));
        } catch (Throwable e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.errorWithThrowable(StringDecrypter.decryptString(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 210), e);
            }
        }

        if (null == cm) {
            return null;
        } else {
            NetworkInfo nwi = null;

            try {
                nwi = cm.getActiveNetworkInfo();
                return nwi;
            } catch (Exception e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.debugWithThrowable(StringDecrypter.decryptString(new byte[]{}, 76), StringDecrypter.decryptString(new byte[]{}, 199), e);
                }

                return nwi;
            }
        }
    }

    /**
     * Returns "" unless the state is CONNECTED. Wi-Fi starts from a fixed label, and when
     * detailInfo is set the SSID replaces it. If the WifiManager or WifiInfo is null, or the
     * lookup throws before the SSID is read, the fixed label is kept.
     */
    private static String describeNetwork(NetworkInfo networkInfo, Context context, boolean detailInfo) {
        if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
            return "";
        } else {
            String name = "";
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                name = StringDecrypter.decryptString(new byte[]{}, 61);
                if (detailInfo) {
                    try {
                        // Fetches the Wi-Fi service through the application context rather than
                        // the given context.
                        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(StringDecrypter.decryptString(new byte[]{}, 35));
                        if (null == wifi) {
                            return name;
                        }

                        WifiInfo wifiInfo = wifi.getConnectionInfo();
                        if (null == wifiInfo) {
                            return name;
                        }

                        name = wifiInfo.getSSID();
                    } catch (Exception e) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            String msg = StringDecrypter.decryptString(new byte[]{}, 42) + e;
                            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 210), msg);

                        }
                    }
                }
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                name = StringDecrypter.decryptString(new byte[]{}, 2);
                if (detailInfo) {
                    // The detailed mobile label is the extra info, a separator and the subtype
                    // name.
                    name = networkInfo.getExtraInfo() + StringDecoder.decode(new byte[]{}, 47) + networkInfo.getSubtypeName();
                }
            } else {
                name = StringDecrypter.decryptString(new byte[]{}, 159);
            }

            if (HttpDnsLogger.internalLogEnabled) {
                String msg = StringDecoder.decode(new byte[]{}, 186) + name;
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 240), msg);
            }

            return name;
        }
    }

    /**
     * Reads the int as four bytes, lowest byte first. Each shift is masked with 255, so sign
     * extension from >> does not leak in. Example: 0x0100A8C0 yields 192, 168, 0 and 1 in that
     * order, joined by three separator strings.
     */
    public static String ipToString(int intIP) {
        return (intIP & 255) + StringDecoder.decode(new byte[]{}, 108) + (intIP >> 8 & 255) + StringDecrypter.decryptString(new byte[]{}, 81) + (intIP >> 16 & 255) + StringDecrypter.decryptString(new byte[]{}, 227) + (intIP >> 24 & 255);
    }

}
