package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Stand-in for the ad SDK's flags of an ad's clicks: a click on its button or card downloads its app straight away when its settings say so (none here). */
public class AdFlags {
    public static boolean isButtonAutoDownload(AdModel adModel) {
        return adModel != null && adModel.getStrategy() != null && adModel.getStrategy().getDirectDownloadFlag() == 1;
    }

    public static boolean isCardAutoDownload(AdModel adModel) {
        return isButtonAutoDownload(adModel) && adModel.getStrategy().getDirectDownloadMode() == 2;
    }
}
