/*
 * Chooses which ad items to use for a position from the configuration held by ConfigManager, and
 * reads entry titles and per-type timeouts from that same configuration. selectAds rolls each item
 * against its probability. If none is drawn, it falls back to the item with DEFAULT_AD_ID, then to
 * the first listed item, and finally to a synthesized default, so the map it returns is never
 * empty. hasAvailableAd runs a fresh selection and asks each chosen item whether it is available.
 * Every method re-reads the configuration on each call and keeps no state of its own.
 */
package com.vivo.mobilead.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.crypto.StringDecrypter;
import com.vivo.ad.model.AdEntry;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.response.AdStatus;

public class AdSelectionUtil {

    public static HashMap<Integer, AdItem> selectAds(String positionId) {
        AdConfig adConfig = ConfigManager.getInstance().getAdConfig();
        HashMap<Integer, AdItem> selectedAdItems = new HashMap<Integer, AdItem>();
        try {
            // Selection runs only for a configuration that is not invalid, has at least one entry
            // and has a position index; otherwise control skips to the synthesized default below.
            if (adConfig != null && adConfig.state != AdStatus.State.INVALID &&
                    adConfig.entries != null && adConfig.entries.size() > 0 &&
                    adConfig.itemsByPosition != null) {
                Random random = new Random();
                List<AdItem> adItemList = adConfig.itemsByPosition.get(positionId);
                if (adItemList != null && adItemList.size() > 0) {
                    for (int i = 0; i < adItemList.size(); i++) {
                        AdItem adItem = adItemList.get(i);
                        // nextInt(100) yields 0 to 99, so probability 0.3 passes on 31 of the 100
                        // values and 1.0 always passes. Items with zero probability or zero rate
                        // are never drawn here. Items are keyed by id, so a repeated id keeps the
                        // last one drawn.
                        if (adItem.probability > 0.0 && adItem.rate > 0.0f &&
                                random.nextInt(100) <= (adItem.probability * 100.0)) {
                            selectedAdItems.put(adItem.id, adItem);
                        }
                    }

                    // 未命中时取默认 id 的广告
                    if (selectedAdItems.isEmpty()) {
                        for (AdItem adItem : adItemList) {
                            if (adItem.id == AdStatus.SdkInfo.DEFAULT_AD_ID.intValue()) {
                                selectedAdItems.put(adItem.id, adItem);
                                break;
                            }
                        }
                    }
                    if (selectedAdItems.isEmpty()) {
                        // The first item is taken even when its probability or rate is zero.
                        AdItem item = adItemList.get(0);
                        selectedAdItems.put(item.id, item);
                    }
                }
            }
        } catch (Exception e) {
            // A failure partway through keeps any items already added; only an empty map falls
            // through to the default below.
            LogUtil.logError(StringDecrypter.decryptString(new byte[]{}, 16), "" + e.getMessage());
        }
        if (selectedAdItems.isEmpty()) {
            // 最后的保底
            AdItem adItem = new AdItem();
            adItem.id = AdStatus.SdkInfo.DEFAULT_AD_ID;
            adItem.probability = 1.0;
            adItem.rate = 1.0f;
            adItem.positionId = positionId;
            selectedAdItems.put(adItem.id, adItem);
        }
        return selectedAdItems;
    }

    public static boolean hasAvailableAd(String postionId) {
        // Each call repeats the random draw, so two calls for the same position can pick different
        // items and give different answers.
        HashMap<Integer, AdItem> selectedAdItems = selectAds(postionId);
        if (!selectedAdItems.isEmpty()) {
            Collection<AdItem> adItems = selectedAdItems.values();
            for (AdItem adItem : adItems) {
                if (adItem != null && adItem.isAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static HashMap<Integer, String> getAdTitles() {
        AdConfig adConfig = ConfigManager.getInstance().getAdConfig();
        HashMap<Integer, String> adTitles = new HashMap<Integer, String>();
        // A missing or invalid configuration yields an empty map. Entries that share an id keep
        // the title of the last one in the list.
        if (adConfig == null || adConfig.state == AdStatus.State.INVALID) {
            return adTitles;
        }
        List<AdEntry> entries = adConfig.entries;
        for (AdEntry entry : entries) {
            adTitles.put(entry.id, entry.title);
        }
        return adTitles;
    }

    public static Long getTimeoutByType(int type) {
        AdConfig adConfig = ConfigManager.getInstance().getAdConfig();
        long timeout = AdConfig.DEFAULT_TIMEOUT;
        if (adConfig != null) {
            HashMap<Integer, Long> timeouts = adConfig.timeouts;
            if (timeouts != null) {
                Long timeoutCustomized = timeouts.get(type);
                // The per-type values apply only when a timeouts map exists but has no entry for
                // this type; a missing config or a missing map leaves DEFAULT_TIMEOUT. For
                // example, type 2 without an entry gives 1500, while a type with no case gives
                // DEFAULT_TIMEOUT.
                if (timeoutCustomized == null) {
                    // 未配置时按广告类型取默认超时
                    switch (type) {
                        case 9:
                            timeout = 3000;
                            break;
                        case 2:
                            timeout = 1500;
                            break;
                        case 3:
                        case 4:
                        case 5:
                            timeout = 3000;
                            break;
                        default:
                            timeout = AdConfig.DEFAULT_TIMEOUT;
                            break;
                    }
                } else {
                    timeout = timeoutCustomized.longValue();
                }
            }
        }
        return timeout;
    }

}
