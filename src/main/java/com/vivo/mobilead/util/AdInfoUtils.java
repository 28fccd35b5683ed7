/*
 * Reads display fields out of an AdModel, choosing between the model's install-info block and its
 * click-info block. Each method tolerates missing data: a null model or absent sub-block gives "",
 * -1 or false instead of throwing. In getShortName, getBrandName and getAppDesc, install info wins
 * whenever it exists. getCreativeType and getImageUrl first test the install info's ad description
 * and only then fall back to the click info's image URLs. The methods share no state and can be
 * called in any order.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdVideoInfo;

import app.crypto.StringDecrypter;

public class AdInfoUtils {
    /**
     * Every link in the chain must be present, and a type of 0 counts as no price info.
     */
    public static boolean hasPriceInfo(AdModel aDetailedItem) {
        return aDetailedItem != null && aDetailedItem.getAppInfo() != null && aDetailedItem.getAppInfo().getType() != 0;
    }

    /**
     * Feed templates read the version name instead of the title; a model without video info gives
     * "".
     */
    public static String getWebTitle(AdModel adModel) {
        if (adModel != null && adModel.getVideoInfo() != null) {
            AdAppInfo videoInfo = adModel.getVideoInfo();
            if (adModel.isFeedTemplate()) {
                return videoInfo.getVersionName();
            }
            return videoInfo.getTitle();
        }
        return "";
    }

    public static String getLabel(AdModel adModel) {
        return AdInfoUtils2.getPackageName(adModel);
    }

    public static String getShortName(AdModel adModel) {
        String name = "";
        if (adModel != null) {
            if (adModel.getInstallInfo() != null) {
                name = adModel.getInstallInfo().getCoverUrl();
            } else if (adModel.getClickInfo() != null) {
                name = adModel.getClickInfo().getDeveloper();
            }
            // Names longer than 10 characters keep their first 10 and get a fixed suffix from
            // StringDecrypter, so a 14-character name becomes 10 characters plus the suffix. Empty
            // names, and names of 10 or fewer characters, come back unchanged.
            if (!TextUtils.isEmpty(name) && name.length() > 10) {
                return name.substring(0, 10) + StringDecrypter.decryptString(new byte[]{}, 239);
            }
        }
        return name;
    }

    /**
     * Only the install info is consulted: button text is returned when its ad description is
     * non-empty, with no fallback to click info.
     */
    public static String getPrimaryImage(AdModel adModel) {
        if (adModel == null) {
            return "";
        }
        AdVideoInfo AdVideoInfo = adModel.getInstallInfo();
        if (AdVideoInfo != null && !TextUtils.isEmpty(AdVideoInfo.getAdDescription())) {
            return AdVideoInfo.getButtonText();
        }
        return "";
    }

    /**
     * Codes: 4 when the install info has an ad description. With at least one click-info image,
     * more than 2 images give 1 before the version is looked at. Otherwise a version containing a
     * marker substring is split and its first part parsed: above 240 gives 2, else 3. Everything
     * else, including no images or no marker, gives -1. For example, 3 images give 1, and 1 image
     * with a parsed leading value of 300 gives 2.
     */
    public static int getCreativeType(AdModel adModel) {
        if (adModel != null) {
            AdVideoInfo AdVideoInfo = adModel.getInstallInfo();
            if (AdVideoInfo != null && !TextUtils.isEmpty(AdVideoInfo.getAdDescription())) {
                return 4;
            }
            if (adModel.getClickInfo() != null && adModel.getClickInfo().getImageUrls() != null && adModel.getClickInfo().getImageUrls().size() > 0) {
                if (adModel.getClickInfo().getImageUrls().size() > 2) {
                    return 1;
                }
                if (!TextUtils.isEmpty(adModel.getClickInfo().getVersion()) && adModel.getClickInfo().getVersion().contains(StringDecrypter.decryptString(new byte[]{}, 63))) {
                    if (NumberUtils.parseInt(adModel.getClickInfo().getVersion().split(StringDecrypter.decryptString(new byte[]{}, 116))[0]) > 240) {
                        return 2;
                    }
                    return 3;
                }
            }
        }
        return -1;
    }

    public static String getImageUrl(AdModel adModel) {
        if (adModel == null) {
            return "";
        }
        AdVideoInfo AdVideoInfo = adModel.getInstallInfo();
        if (AdVideoInfo != null && !TextUtils.isEmpty(AdVideoInfo.getAdDescription())) {
            return AdVideoInfo.getButtonText();
        }
        // Falls back to the first click-info image URL only when the install-info path did not
        // apply.
        if (adModel.getClickInfo() != null && adModel.getClickInfo().getImageUrls() != null && !adModel.getClickInfo().getImageUrls().isEmpty()) {
            return adModel.getClickInfo().getImageUrls().get(0);
        }
        return "";
    }

    public static String getBrandName(AdModel adModel) {
        if (adModel != null) {
            // When install info exists, its value is returned even if null or empty; click info is
            // never reached in that case.
            if (adModel.getInstallInfo() != null) {
                return adModel.getInstallInfo().getVideoUrl();
            }
            if (adModel.getClickInfo() != null) {
                return adModel.getClickInfo().getName();
            }
        }
        return "";
    }

    public static String getAppDesc(AdModel adModel) {
        if (adModel != null) {
            // Same source choice as getShortName, but without truncation.
            if (adModel.getInstallInfo() != null) {
                return adModel.getInstallInfo().getCoverUrl();
            }
            if (adModel.getClickInfo() != null) {
                return adModel.getClickInfo().getDeveloper();
            }
        }
        return "";
    }

    public static boolean isActionable(AdModel adModel) {
        if (adModel == null) {
            return false;
        }
        int orderIndex = adModel.getOrderIndex();
        // Order indexes 2, 3 and 4 are not actionable; any other index, including 0 or negatives,
        // is.
        return (orderIndex == 2 || orderIndex == 3 || orderIndex == 4) ? false : true;
    }
}
