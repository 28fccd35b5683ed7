package com.vivo.mobilead.download;

import android.content.Context;

import com.vivo.ad.model.AdModel;

/**
 * Stand-in for the ad SDK's download helper. The SDK's download manager can't be had here, so no app's
 * package is ever downloaded by it.
 */
public class DownloadUtils {

    public static boolean checkAdDownloaded(Context context, String packageName, long timestamp) {
        return false;
    }

    /** The SDK's download of an ad's app straight away: with no download manager, nothing starts. */
    public static void startDirectDownload(Context context, AdModel adModel, String traceId) {
    }
}
