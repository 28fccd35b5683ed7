/*
 * Stand-in for the union SDK's plugin download on Wi-Fi. Plugins are remote code and are not
 * downloaded here.
 */
package com.vivo.unionsdk.cache.loader;

import android.content.Context;

public class WifiCacheLoader {

    public static void loadOnWifi(Context context) {
    }
}
