/*
 * Turns one JSON settings object for an ad position into typed, read-only values. The constructor
 * reads each field by key, using a fallback default when the key is absent, and builds nested
 * objects: asset and media-URL lists, view configs and render rules keyed by integers, button and
 * count info, and two maps parsed from string fields. Constructing also has side effects outside
 * the object: it writes a long value into the AdConfigManager singleton and starts
 * CacheFileUtils.cacheAsync with the context from AdSdkManager. After that, callers read the
 * getters, and reportEvent pushes the click or expose event id back to AdConfigManager.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.util.CacheFileUtils;
import com.vivo.mobilead.util.JsonUtils;
import com.vivo.mobilead.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields are set in the constructor and there are no setters, so an instance reflects exactly
 * the JSON it was built from plus the defaults applied there.
 */
public class AdSettings implements Serializable {
    private int enabled;
    private int displayType;
    private int maxDuration;
    private int quota;
    /**
     * Long rather than int, read with getLong; it falls back to 1800 (30 * 60) when the key is
     * absent.
     */
    private long cacheDuration;
    private int autoPlay;
    private String sourceId;
    /**
     * The initial 0 is overwritten at the end of the constructor by a read from the nested video
     * setting object rather than from the top-level JSON.
     */
    private int urgentFlag = 0;
    private int cacheCount = 0;
    private int retryLimit;
    /**
     * Never null after construction: the list is created before parsing, and it gets one default
     * asset when the source array is missing or empty.
     */
    private List<AdAsset> items;
    private int chainFlag;
    private int showInterval;
    private int position;
    private int hasCache;
    private int fillType;
    private int requestTimeout;
    private int loadType;
    private int loopCount;
    private int extraFlag = 0;
    private int maxCount;
    private int minCount;
    private int delayTime;
    /**
     * Stays null when the source array is missing or empty, so callers of getSubItems must check
     * for null.
     */
    private List<AdMediaUrls> subItems;
    private int displayType1;
    private int supportedFlag;
    /**
     * Null unless its string field is present and non-empty; getExtraValue handles the null case.
     */
    private Map<String, Object> extraMap;
    /**
     * Never null after construction; it falls back to an empty HashMap.
     */
    private Map<String, Object> paramMap;
    private int adType;
    private int timeoutMillis;
    private int switchState;
    private int dsp;
    private int requestInterval;
    private int viewMode;
    private int minLength;
    private int maxLength;
    private int layoutType;
    private int orientation;
    private AdCountInfo videoSetting;
    private int sequence;
    private int widthDp, heightDp;
    private int tagType;
    private String title;
    private String subtitle;
    private int downloadType;
    /**
     * Always created. Rules are keyed by AdRenderRule.getRuleType(), so a later rule with the same
     * type replaces an earlier one.
     */
    private HashMap<Integer, AdRenderRule> pointMap;
    private int skipMode;
    private int rotateMode;
    private int delayMillis;
    private int sceneType;
    private int hasEndPage;
    private String actionText;
    private AdViewConfig detailConfig;
    /**
     * Stays null unless the source array has at least one element; even then it can end up empty
     * if no element carries its nested object.
     */
    private HashMap<Integer, AdViewConfig> configMap = null;
    private AdButtonInfo splashConfig;
    private int priority;
    private int closeDelay;
    private int exposeEventId;
    private int clickEventId;
    private int trackType;
    private int weight;
    private int fallbackFlag;
    private int clickType;
    private int sizeLimit;

    // Values the ad's settings don't carry in this model: the SDK's defaults (no third-party or direct
    // download, scripts allowed with no script file of their own, no refresh).
    public boolean isThirdPartyDownload() {
        return false;
    }

    public int getDirectDownloadFlag() {
        return 0;
    }

    public int getDirectDownloadMode() {
        return 0;
    }

    public int getJsMode() {
        return 1;
    }

    public String getJsUrl() {
        return null;
    }

    public String getJsMd5() {
        return null;
    }

    public int getRefreshInterval() {
        return 0;
    }

    public int getWidthDp() {
        return widthDp;
    }

    public int getHeightDp() {
        return heightDp;
    }

    /**
     * Returns the extraMap entry only when it is a String. A missing map, a missing entry or a
     * non-String value all give "", so the result is never null.
     */
    public String getExtraValue() {
        if (extraMap != null) {
            Object extra = extraMap.get(StringDecoder.decodeString(new byte[]{}, 152));
            if (extra != null && extra instanceof String) {
                return (String) extra;
            }
        }
        return "";

    }

    /**
     * posType and isSegmentScreen are used only to choose the default orientation; every other
     * value comes from json or from the fallback passed to each read. Each JsonParserUtil call is
     * given its default explicitly, so the defaults here are the ones to change when a field's
     * fallback must differ.
     */
    public AdSettings(JSONObject json, int posType, boolean isSegmentScreen) {
        enabled = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 203), json, 0);

        displayType = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 181), json, 0);

        retryLimit = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 55), json, 2);

        // Falls back to Integer.MAX_VALUE rather than 0 when the key is absent.
        maxDuration = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 132), json, Integer.MAX_VALUE);

        quota = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 116), json, 0);

        adType = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 179), json, 0);

        position = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 3), json, 0);

        showInterval = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 76), json, 0);

        minLength = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 19), json, 15);

        maxLength = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 98), json, 15);

        JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 206), json, 0);

        JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 46), json, 0);

        priority = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 220), json, 0);


        // Falls back to 300000 when absent; other fallbacks in this block: switchState 1,
        // requestInterval 80, closeDelay 5, clickEventId 180, requestTimeout 60.
        timeoutMillis = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 6), json, 300000);

        JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 234), json, 0);


        JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 113), json, 0);

        JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 141), json, 0);

        switchState = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 162), json, 1);

        requestInterval = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 180), json, 80);

        closeDelay = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 77), json, 5);

        exposeEventId = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 97), json, 0);

        clickEventId = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 98), json, 180);

        requestTimeout = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 32), json, 60);

        trackType = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 213), json, 0);

        loadType = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 122), json, 0);

        fillType = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 40), json, 0);

        sequence = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 66), json, 0);

        weight = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 236), json, 0);

        fallbackFlag = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 143), json, 0);


        JSONArray array = JsonParserUtil.getJSONArray(StringDecoder.decodeString(new byte[]{}, 80), json);
        // The list is created before the array is checked so that items is non-null even if every
        // element fails to parse.
        items = new ArrayList<AdAsset>();
        if ((array != null) && (array.length() > 0)) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    // Per-element fallbacks: template type 10 and asset type 6, the same values
                    // used for the single default asset below.
                    int templateType = obj.optInt(StringDecoder.decodeString(new byte[]{}, 17), 10);
                    int assetType = obj.optInt(StringDecoder.decodeString(new byte[]{}, 15), 6);
                    // The URL falls back to the same decoded string the default asset uses, so an
                    // element without a URL matches the default asset's URL.
                    String urlStr = obj.optString(StringDecrypter.decryptString(new byte[]{}, 151), StringDecoder.decodeString(new byte[]{}, 131));
                    items.add(new AdAsset(templateType, urlStr, assetType));
                } catch (JSONException e) {

                }
            }
        } else {
            // Reached only when the array is missing or has length 0; exactly one asset (10,
            // fallback string, 6) is added.
            items.add(new AdAsset(10, StringDecoder.decodeString(new byte[]{}, 131), 6));
        }


        // the default orientation depends on the position type passed in
        int defaultOrientation = 511;
        // Worked cases: posType 2 gives 383; posType 4 with isSegmentScreen gives 447; posType 4
        // without it gives 511; posType 9 gives 447; any other posType gives 511. This value is
        // used only when the orientation key is absent.
        if (posType == 2) {
            defaultOrientation = 383;
        } else if ((posType == 4 && isSegmentScreen) || posType == 9) {
            defaultOrientation = 447;
        }

        layoutType = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 97), json, 0);
        orientation = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 204), json, defaultOrientation);

        // layoutType is read first because it picks which pair of keys and defaults size the view:
        // layoutType 1 falls back to 15 by 10, and any other value to 30 by 12.
        if (layoutType == 1) {
            widthDp = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 68), json, 15);
            heightDp = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 78), json, 10);
        } else {
            widthDp = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 214), json, 30);
            heightDp = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 90), json, 12);
        }
        loopCount = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 0), json, 3);

        sourceId = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 114), json);
        // The fallback is 30 * 60 = 1800.
        cacheDuration = JsonParserUtil.getLong(StringDecrypter.decryptString(new byte[]{}, 209), json, 30 * 60);
        delayTime = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 39), json, 0);
        clickType = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 20), json, 0);
        downloadType = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 4), json, 0);
        JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 18), json, 200);
        skipMode = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 244), json, 0);
        autoPlay = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 116), json, 1);
        chainFlag = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 196), json, 0);
        maxCount = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 66), json, 0);
        minCount = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 233), json, 1);
        delayMillis = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 156), json, 0);

        viewMode = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 134), json, 0);

        sizeLimit = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 121), json, 5);

        // Kept in a local because urgentFlag is read from this same object at the very end of the
        // constructor.
        JSONObject videoSettingObj = JsonParserUtil.getObject(StringDecoder.decodeString(new byte[]{}, 166), json);
        if (videoSettingObj != null) {
            // videoSetting stays null when the nested object is absent.
            videoSetting = new AdCountInfo(videoSettingObj);
        }
        JSONArray subItemsArray = JsonParserUtil.getJSONArray(StringDecoder.decodeString(new byte[]{}, 28), json);
        if (subItemsArray != null && subItemsArray.length() > 0) {
            // Created only when there is at least one element, and pre-sized to the array length.
            subItems = new ArrayList(subItemsArray.length());
            for (int i = 0; i < subItemsArray.length(); i++) {
                try {
                    JSONObject obj = subItemsArray.getJSONObject(i);
                    // Null elements are skipped without logging; a JSONException is logged and the
                    // loop moves on to the next element.
                    if (obj != null) {
                        AdMediaUrls item = new AdMediaUrls(obj);
                        subItems.add(item);
                    }
                } catch (JSONException e) {
                    LogUtil.logErrorWithThrowable(StringDecrypter.decryptString(new byte[]{}, 104), "", e);
                }
            }
        }


        displayType1 = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 134), json, 0);
        rotateMode = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 91), json, 0);


        JSONObject detailObject = JsonParserUtil.getObject(StringDecrypter.decryptString(new byte[]{}, 157), json);
        if (detailObject != null) {
            detailConfig = new AdViewConfig(detailObject);
        }

        // Each array element holds an integer key plus a nested object; only elements that have
        // the nested object produce an AdViewConfig.
        JSONArray configJsonArray = JsonParserUtil.getJSONArray(StringDecrypter.decryptString(new byte[]{}, 150), json);
        if (configJsonArray != null && configJsonArray.length() > 0) {
            configMap = new HashMap<Integer, AdViewConfig>();
            for (int i = 0; i < configJsonArray.length(); i++) {
                // optJSONObject returns null for non-object elements, so these are skipped without
                // an exception, unlike the getJSONObject loops above.
                JSONObject jsonObject = configJsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    int key = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 221), jsonObject);
                    JSONObject detailConfigObject = JsonParserUtil.getObject(StringDecoder.decodeString(new byte[]{}, 126), jsonObject);
                    if (detailConfigObject != null) {
                        AdViewConfig adViewConfig = new AdViewConfig(detailConfigObject);
                        // A duplicate key overwrites the earlier config, so the last element with
                        // a given key wins.
                        configMap.put(key, adViewConfig);
                    }

                }
            }
        }

        supportedFlag = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 230), json, 0);

        String extraMapStr = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 120), json);
        // TextUtils.isEmpty covers both null and "", so extraMap stays null in either case.
        if (!TextUtils.isEmpty(extraMapStr)) {
            extraMap = JsonUtils.parseJsonToMap(extraMapStr, 10);
        }

        String paramMapStr = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 247), json);
        if (!TextUtils.isEmpty(paramMapStr)) {
            paramMap = JsonUtils.parseJsonToMap(paramMapStr, 10);
        }
        // Covers both an absent string and a parse that produced no map, so getParamMap never
        // returns null.
        if (paramMap == null) {
            paramMap = new HashMap<String, Object>();
        }

        // Writes into the shared AdConfigManager singleton while the object is still being built,
        // passing -1 as the fallback, so each new AdSettings changes that global value.
        AdConfigManager.getInstance().setLongConfig(JsonParserUtil.getLong(StringDecrypter.decryptString(new byte[]{}, 85), json, -1));
        dsp = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 114), json, 0);
        hasCache = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 187), json, 1);
        hasEndPage = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 135), json, 0);
        extraFlag = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 80), json, 0);

        JSONObject splashObject = JsonParserUtil.getObject(StringDecrypter.decryptString(new byte[]{}, 62), json);
        if (splashObject != null) {
            splashConfig = new AdButtonInfo(splashObject);
        }

        sceneType = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 11), json, 1);
        JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 207), json, -1);
        // This second read decides the final sceneType, with a fallback of 1, and isSceneTypeOne
        // reflects it.
        sceneType = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 235), json, 1);

        // Always allocated, even when the array is absent, so getPointMap never returns null.
        pointMap = new HashMap<Integer, AdRenderRule>();
        JSONArray pointArray = JsonParserUtil.getJSONArray(StringDecoder.decodeString(new byte[]{}, 0), json);
        if (pointArray != null) {
            int length = pointArray.length();
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject jsonObject = pointArray.getJSONObject(i);
                    if (jsonObject != null) {
                        AdRenderRule point = new AdRenderRule(jsonObject);
                        // A later rule with the same getRuleType() replaces the earlier one in the
                        // map.
                        pointMap.put(point.getRuleType(), point);
                    }
                } catch (JSONException e) {

                }
            }
        }

        title = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 128), json);
        subtitle = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 32), json);
        tagType = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 247), json, 0);
        actionText = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 147), json);
        cacheCount = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 95), json, 0);

        // Starts an async cache call with the freshly read title and subtitle, using the context
        // held by AdSdkManager, so construction depends on that singleton being available.
        CacheFileUtils.cacheAsync(AdSdkManager.getInstance().getContext(), title, subtitle, null);
        // read from the video setting object, not from the top-level json
        urgentFlag = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 81), videoSettingObj, 0);

    }

    public int getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getTagType() {
        return tagType;
    }

    public int getTrackType() {
        return trackType;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public int getSwitchState() {
        return switchState;
    }

    public int getRequestInterval() {
        return requestInterval;
    }

    public int getCloseDelay() {
        return closeDelay;
    }

    /**
     * True only when the nested video-setting value is exactly 1; any other value, including the
     * fallback 0, gives false.
     */
    public boolean isUrgent() {
        return urgentFlag == 1;
    }

    public int getDsp() {
        return dsp;
    }

    public int getViewMode() {
        return viewMode;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public int getCacheCount() {
        return cacheCount;
    }

    public int getLayoutType() {
        return layoutType;
    }

    /**
     * enabled falls back to 0, so a JSON without the key yields a disabled setting.
     */
    public boolean isEnabled() {
        return enabled == 1;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    /**
     * Returns the internal list itself, so changes made by a caller are seen by every other holder
     * of this object.
     */
    public List<AdAsset> getItems() {
        return items;
    }

    public int getQuota() {
        return quota;
    }

    /**
     * displayType falls back to 0, so by default both this and isDisplayTypeTwo are false.
     */
    public boolean isDisplayTypeOne() {
        return displayType == 1;
    }

    public boolean isDisplayTypeTwo() {
        return displayType == 2;
    }


    public int getSequence() {
        return sequence;
    }

    /**
     * autoPlay falls back to 1, so auto-play is on unless the JSON sets another value.
     */
    public boolean isAutoPlay() {
        return autoPlay == 1;
    }

    public int getPosition() {
        return position;
    }

    public int getPriority() {
        return priority;
    }

    public int getLoadType() {
        return loadType;
    }

    public int getFillType() {
        return fillType;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Only the value 1 counts as supported; the fallback 0 and any other number give false.
     */
    public boolean isSupported() {
        return supportedFlag == 1;
    }

    /**
     * Inverted check: fallbackFlag falls back to 0, so this returns true when the key is absent,
     * and false for any non-zero value.
     */
    public boolean isNoFallback() {
        return fallbackFlag == 0;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public int getClickType() {
        return clickType;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    public boolean isChainFlag() {
        return chainFlag == 1;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getDelayMillis() {
        return delayMillis;
    }

    /**
     * May be null; see the subItems field.
     */
    public List<AdMediaUrls> getSubItems() {
        return subItems;
    }

    public int getDisplayType1() {
        return displayType1;
    }

    public int getRotateMode() {
        return rotateMode;
    }

    public AdViewConfig getDetailConfig() {
        return detailConfig;
    }

    /**
     * May be null when the JSON had no config array, so callers must check before lookup.
     */
    public HashMap<Integer, AdViewConfig> getConfigMap() {
        return configMap;
    }

    public int getHasEndPage() {
        return hasEndPage;
    }

    /**
     * Never null; empty when the JSON had no usable map string.
     */
    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    public int getExtraFlag() {
        return extraFlag;
    }

    public String getActionText() {
        return actionText;
    }

    public AdCountInfo getVideoSetting() {
        return videoSetting;
    }

    public int getShowInterval() {
        return showInterval;
    }

    /**
     * Never null; keyed by rule type.
     */
    public HashMap<Integer, AdRenderRule> getPointMap() {
        return pointMap;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getMinLength() {
        return minLength;
    }

    public int getSkipMode() {
        return skipMode;
    }

    public int getSizeLimit() {
        return sizeLimit;
    }

    /**
     * hasCache falls back to 1, so this is true unless the JSON sets another value.
     */
    public boolean isHasCache() {
        return hasCache == 1;
    }

    public AdButtonInfo getSplashConfig() {
        return splashConfig;
    }

    public int getDownloadType() {
        return downloadType;
    }

    /**
     * Reflects the later of the two sceneType reads in the constructor, which falls back to 1.
     */
    public boolean isSceneTypeOne() {
        return sceneType == 1;
    }

    /**
     * Type 9 pushes exposeEventId (fallback 0) and type 5 pushes clickEventId (fallback 180) into
     * the AdConfigManager singleton; any other type does nothing. For example, reportEvent(5) on a
     * JSON without the click key sets 180.
     */
    public void reportEvent(int type) {
        if (type == 9) {
            AdConfigManager.getInstance().setExposeEventId(exposeEventId);
        } else if (type == 5) {
            AdConfigManager.getInstance().setClickEventId(clickEventId);
        }

    }
}
