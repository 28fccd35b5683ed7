/*
 * Holds one ad's report fields and moves them to and from string maps: toParams writes each
 * non-empty field under a fixed key and fillFromMap reads them back, with tags stored as one
 * delimited string. The two resolved getters first consult the request cached in AdInfoCache under
 * this object's sourceKey and fall back to the local field. Fields are public, and setTitle is the
 * only setter that checks its input.
 */
package com.vivo.sdkplugin.report;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class AdReportInfo {

    /**
     * appId is the key AdInfoCache stores requests under and the fallback for getPreferredId in
     * AdReportRequest.
     */
    public String appId;
    /**
     * When non-empty, sourceKey is the AdInfoCache key the resolved getters look up before using
     * local values.
     */
    public String sourceKey;
    public String ownerTag;
    public String adSource;
    public String extraId;
    public String adId;
    public String title;
    public String region;
    public String reportId;
    public String channel;
    public String category;
    public ArrayList<String> tags;
    public String deepLink;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return this.adId;
    }

    public void setOwnerTag(String ownerTag) {
        this.ownerTag = ownerTag;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    /**
     * An empty title is ignored, so a title already set is not wiped by a blank update.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        this.title = title;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    /**
     * Delegates to the cached request's own getResolvedAdSource, so the lookup repeats with that
     * request's sourceKey; the cached result is returned even if empty, and the local adSource is
     * used only when sourceKey is empty or not cached.
     */
    public String getResolvedAdSource() {
        if (!TextUtils.isEmpty(sourceKey)) {
            AdReportRequest request = AdInfoCache.getInstance().getInfoByKey(sourceKey);
            if (request != null) {
                // 优先在缓存的广告信息里获取ad source信息
                return request.getResolvedAdSource();
            }
        }
        return adSource;
    }

    /**
     * Unlike getResolvedAdSource, an empty cached adId is skipped: if sourceKey k is cached with
     * an empty adId, this object's own adId is returned.
     */
    public String getResolvedAdId() {
        if (!TextUtils.isEmpty(sourceKey)) {
            AdReportRequest request = AdInfoCache.getInstance().getInfoByKey(sourceKey);
            if (request != null) {
                String adId = request.getAdId();
                if (!TextUtils.isEmpty(adId)) {
                    return adId;
                }
            }
        }
        return adId;
    }

    /**
     * Writes only non-empty fields and never removes entries, so keys this object leaves empty
     * keep whatever the map already held, and keys it writes overwrite earlier values.
     */
    public void toParams(Map<String, String> params) {

        if (!TextUtils.isEmpty(this.appId)) {
            String value = this.appId;
            params.put(StringDecrypter.decryptString(new byte[]{}, 102), value);
        }

        if (!TextUtils.isEmpty(this.sourceKey)) {
            String value = this.sourceKey;
            params.put(StringDecoder.decode(new byte[]{}, 200), value);
        }

        if (!TextUtils.isEmpty(this.ownerTag)) {
            String value = this.ownerTag;
            params.put(StringDecrypter.decryptString(new byte[]{}, 223), value);
        }

        if (!TextUtils.isEmpty(this.extraId)) {
            String value = this.extraId;
            params.put(StringDecrypter.decryptString(new byte[]{}, 207), value);
        }

        if (!TextUtils.isEmpty(this.adId)) {
            String value = this.adId;
            params.put(StringDecoder.decode(new byte[]{}, 62), value);
        }

        if (!TextUtils.isEmpty(this.title)) {
            String value = this.title;
            params.put(StringDecoder.decode(new byte[]{}, 184), value);
        }

        if (!TextUtils.isEmpty(this.adSource)) {
            String value = this.adSource;
            params.put(StringDecoder.decode(new byte[]{}, 120), value);
        }

        if (!TextUtils.isEmpty(this.region)) {
            String value = this.region;
            params.put(StringDecrypter.decryptString(new byte[]{}, 111), value);
        }

        if (!TextUtils.isEmpty(this.reportId)) {
            String value = this.reportId;
            params.put(StringDecoder.decode(new byte[]{}, 31), value);
        }

        if (!TextUtils.isEmpty(this.channel)) {
            String value = this.channel;
            params.put(StringDecrypter.decryptString(new byte[]{}, 134), value);
        }

        if (!TextUtils.isEmpty(this.category)) {
            String value = this.category;
            params.put(StringDecrypter.decryptString(new byte[]{}, 255), value);
        }

        // joinTags yields null for a null or empty list and an empty string when every tag is
        // empty; both are skipped here.
        String tags = joinTags(this.tags);
        if (!TextUtils.isEmpty(tags)) {
            params.put(StringDecoder.decode(new byte[]{}, 210), tags);
        }

        if (!TextUtils.isEmpty(this.deepLink)) {
            String value = this.deepLink;
            params.put(StringDecoder.decode(new byte[]{}, 133), value);
        }
    }

    /**
     * Overwrites a field only when the map holds a non-empty value for it, so fields already set
     * survive gaps in the map; adInfo must be non-null whenever the map has entries.
     */
    public static void fillFromMap(Map<String, String> params, AdReportInfo adInfo) {
        // params不为空而且大小大于0的情况下才解析数据
        if (null != params && params.size() > 0) {

            String appId = params.get(StringDecoder.decode(new byte[]{}, 119));
            if (!TextUtils.isEmpty(appId)) {
                adInfo.setAppId(appId);
            }

            String sourceKey = params.get(StringDecrypter.decryptString(new byte[]{}, 19));
            if (!TextUtils.isEmpty(sourceKey)) {
                adInfo.setSourceKey(sourceKey);
            }

            String ownerTag = params.get(StringDecrypter.decryptString(new byte[]{}, 143));
            if (!TextUtils.isEmpty(ownerTag)) {
                adInfo.setOwnerTag(ownerTag);
            }

            String extraId = params.get(StringDecrypter.decryptString(new byte[]{}, 75));
            if (!TextUtils.isEmpty(extraId)) {
                adInfo.setExtraId(extraId);
            }

            String adId = params.get(StringDecoder.decode(new byte[]{}, 14));
            if (!TextUtils.isEmpty(adId)) {
                adInfo.setAdId(adId);
            }

            String title = params.get(StringDecrypter.decryptString(new byte[]{}, 11));
            if (!TextUtils.isEmpty(title)) {
                adInfo.setTitle(title);
            }

            String source = params.get(StringDecrypter.decryptString(new byte[]{}, 119));
            if (!TextUtils.isEmpty(source)) {
                adInfo.setAdSource(source);
            }

            String region = params.get(StringDecoder.decode(new byte[]{}, 176));
            if (!TextUtils.isEmpty(region)) {
                adInfo.setRegion(region);
            }

            String reportId = params.get(StringDecrypter.decryptString(new byte[]{}, 138));
            if (!TextUtils.isEmpty(reportId)) {
                adInfo.setReportId(reportId);
            }

            String channel = params.get(StringDecrypter.decryptString(new byte[]{}, 80));
            if (!TextUtils.isEmpty(channel)) {
                adInfo.setChannel(channel);
            }

            String category = params.get(StringDecrypter.decryptString(new byte[]{}, 98));
            if (!TextUtils.isEmpty(category)) {
                adInfo.setCategory(category);
            }

            String tags = params.get(StringDecoder.decode(new byte[]{}, 132));
            if (!TextUtils.isEmpty(tags)) {
                // splitTags drops empty pieces, so a value made only of delimiters gives an empty
                // list and leaves tags unchanged.
                ArrayList<String> tagsList = splitTags(tags);
                if (null != tagsList && tagsList.size() > 0) {
                    adInfo.setTags(tagsList);
                }
            }

            String deepLink = params.get(StringDecoder.decode(new byte[]{}, 38));
            if (!TextUtils.isEmpty(deepLink)) {
                adInfo.setDeepLink(deepLink);
            }

        }
    }

    /**
     * Appends the delimiter after every non-empty tag, so the result ends with it: for tags a,
     * empty and b the output is a, delimiter, b, delimiter.
     */
    private static String joinTags(ArrayList<String> tags) {
        String joineTags = null;

        if (null != tags && tags.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String tag : tags) {
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                stringBuilder.append(tag);
                stringBuilder.append(StringDecrypter.decryptString(new byte[]{}, 66));
            }
            joineTags = stringBuilder.toString();
        }

        return joineTags;
    }

    /**
     * String.split treats its argument as a regular expression; split drops trailing empty pieces
     * and the loop drops interior ones, so pieces a, empty, b and empty give the list a and b, and
     * null is returned only for empty input.
     */
    private static ArrayList<String> splitTags(String tagsValue) {

        if (TextUtils.isEmpty(tagsValue)) {
            return null;
        }

        ArrayList<String> tags = new ArrayList<>();

        String[] tagsArray = tagsValue.split(StringDecrypter.decryptString(new byte[]{}, 203));
        if (null != tagsArray && tagsArray.length > 0) {
            for (String tag : tagsArray) {
                if (!TextUtils.isEmpty(tag)) {
                    tags.add(tag);
                }
            }
        }
        return tags;
    }

    public String getAppId() {
        return appId;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public String getDeepLink() {
        return deepLink;
    }
}
