package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Stand-in for the ad SDK's check whether an ad is shielded: the ad model's blocked mark. */
public class AdShieldUtils {
    public static boolean isShield(AdModel adModel) {
        return adModel != null && adModel.isCached();
    }
}
