package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

import java.net.NetworkInterface;

/**
 * Stand-in for Umeng's device info helper (com.umeng.umsdk:common): the device id is the Android id,
 * the MAC the Wi-Fi interface's hardware address ("" when there is none). Only the members the app
 * calls.
 */
public class DeviceConfig {

    public static String getDeviceIdForGeneral(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMac(Context context) {
        try {
            NetworkInterface wifi = NetworkInterface.getByName("wlan0");
            byte[] address = wifi == null ? null : wifi.getHardwareAddress();
            StringBuilder mac = new StringBuilder();
            for (int i = 0; address != null && i < address.length; i++) {
                mac.append(i == 0 ? "" : ":").append(String.format("%02x", address[i]));
            }
            return mac.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
