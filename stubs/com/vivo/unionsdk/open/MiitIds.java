/*
 * Stand-in for the union SDK's reader of the device identifiers of the MSA identifier SDK, which
 * can't be had: the device has none to give.
 */
package com.vivo.unionsdk.open;

import android.content.Context;

public class MiitIds {

    public static IdInfo getDeviceAvalidIds(Context context) {
        return null;
    }
}
