package com.vivo.mobilead.download;

import android.content.Context;

/**
 * Stand-in for the ad SDK's download helper. The SDK's download manager can't be had here, so no app's
 * package is ever downloaded by it.
 */
public class DownloadUtils {

    public static boolean checkAdDownloaded(Context context, String packageName, long timestamp) {
        return false;
    }
}
