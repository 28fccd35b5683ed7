package com.vivo.mobilead.download;

import com.vivo.ad.model.AdModel;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the ad SDK's cache of the ads whose apps are being downloaded, by app package. */
public class AdCacheManager {
    private static final AdCacheManager INSTANCE = new AdCacheManager();

    private final Map<String, AdModel> ads = new HashMap<>();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addAd(AdModel adModel) {
        if (adModel != null && adModel.getVideoInfo() != null) {
            ads.put(adModel.getVideoInfo().getPackageName(), adModel);
        }
    }

    public void addAd(AdModel adModel, int adType, int state) {
        addAd(adModel);
    }

    public synchronized boolean isCached(String packageName) {
        return ads.containsKey(packageName);
    }

    public boolean hasCachedAd(String packageName) {
        return isCached(packageName);
    }
}
