package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Stand-in for the ad SDK's checks of an ad's kind: what its model holds. */
public class AdCheckUtils {

    /** An app's ad: it gives the app's details, so its permission, privacy and introduction options show. */
    public static boolean isOptionsEnabled(AdModel adModel) {
        return hasAppInfo(adModel);
    }

    public static boolean hasAppInfo(AdModel adModel) {
        return adModel != null && adModel.getVideoInfo() != null;
    }

    /** Whether an ad's second dislike item shows: only for an app's ad. */
    public static boolean allowsSecondItem(AdModel adModel) {
        return hasAppInfo(adModel);
    }

    /** An app's ad: its page is the app's detail page. */
    public static boolean isDetailAd(AdModel adModel) {
        return hasAppInfo(adModel);
    }
}
