package com.vivo.mobilead.device;

import android.content.Context;

/** Stand-in for the ad SDK's device id service (the phone maker's id service can't be had here): a look-up fails. */
public class DeviceIdRegistry {
    public static void register(Context context, IdResultListener listener) {
        listener.onFailure(new Exception("no device id service"));
    }
}
