/*
 * Holds one ad's parsed data together with runtime state about its loading and display. The JSON
 * constructor first reads scalar fields and applies defaults, such as a maxCount of 3 and a
 * three-hour expiry. It then builds each nested section only when that section is present,
 * collects item and tag lists, and groups interaction entries by id while gathering preload URLs.
 * After parsing, callers record timings and flags through setters. Query helpers classify the ad
 * by template type, scene code and channel, and strategy-based answers fall back to 0 or null when
 * no strategy section was parsed.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.util.AdInfoUtils2;
import com.vivo.mobilead.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nested-object fields stay null when their JSON section is missing, so readers must null-check
 * them; adItems is the only collection the JSON constructor always creates.
 */
public class AdModel implements Serializable {
    private String brandName;
    private String adName;
    private int adType;
    private String packageName;
    private int adChannel;
    private int templateType;
    private String landingUrl;
    private int version;
    private String iconUrl;
    private int duration;
    private String placeholder;
    private String subtitle;
    private String imageUrl;
    /**
     * Created only when the grouped-bid array is non-empty; holds the names of interaction entries
     * with valid dimensions, in group-then-entry order, with duplicates kept.
     */
    private ArrayList<String> preloadUrls;
    private String descText;
    private String reportUrl;
    /**
     * Stored in seconds; the JSON constructor replaces zero or negative values with 10800.
     */
    private long expireSeconds;
    private int freshTimes;
    private int autoPlayFlag;
    private int sortWeight;
    private ExtraInfo extras;
    /**
     * Falls back to 3 both in the no-arg constructor and when the JSON key is absent.
     */
    private int maxCount;
    private int sceneCode;
    private AdVideoInfo installInfo;
    private AdAppInfo videoInfo;
    private int renderMode;
    private AdSettings strategy;
    private AppInfo clickInfo;
    private AdNamedItem appInfo;
    private AdDetailInfo endCard;
    private AdInfo feedbackInfo;
    private AdFlagInfo guideInfo;
    private AdDetail rewardInfo;
    private AdNamedItem interactInfo;
    private int interval;
    /**
     * Maps a bid asset id to its interaction entries; LinkedHashMap keeps groups in array order,
     * and a repeated id replaces the earlier list while keeping its first position.
     */
    private LinkedHashMap<Integer, LinkedList<AdInteractiveInfo>> groupedBids;
    private int limit;
    private AdExtendedItem privacyInfo;
    private String deeplinkUrl;
    private ArrayList<AdNode> tagList;
    private TextPair splitInfo;
    private int orderIndex;
    private List<AdRank> adItems;
    private AdLinkInfo deepLinkInfo;
    /**
     * Callers set this flag and the fields below through setters, and JSON does not supply them;
     * the one exception is viewType, which the JSON constructor derives from adChannel.
     */
    private boolean isPreloaded = false;
    /**
     * Exposed as setCached and isCached under a different name.
     */
    private boolean isBlocked = false;
    private long loadTime;
    private long startTime = 0;
    private String sourceId;
    private long sendTime = 0;
    private long showDelay;
    private long lastShowTime;
    private String viewType;
    private boolean isDismissed = false;
    private String requestId;

    /**
     * Stays null unless the JSON array has at least one element.
     */
    private int[] adTypeIds;

    /**
     * The JSON constructor calls this first, so extras is non-null and maxCount starts at 3
     * whichever constructor is used.
     */
    public AdModel() {
        startTime = 0;
        extras = new ExtraInfo();
        maxCount = 3;//默认最多3次
        isPreloaded = false;
        isBlocked = false;
        sendTime = 0;
        isDismissed = false;
    }

    /**
     * Every JSON key comes from a StringDecoder or StringDecrypter call, and values are read
     * through JsonParserUtil.
     */
    public AdModel(JSONObject jsonObject) {
        this();
        adName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 173), jsonObject);
        adType = JsonParserUtil.getInt(StringDecrypter.decode(new byte[]{}, 191), jsonObject);
        packageName = JsonParserUtil.getString(StringDecrypter.decode(new byte[]{}, 212), jsonObject);
        adChannel = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 175), jsonObject);
        templateType = JsonParserUtil.getInt(StringDecrypter.decode(new byte[]{}, 140), jsonObject);
        sceneCode = JsonParserUtil.getInt(StringDecrypter.decode(new byte[]{}, 168), jsonObject);
        version = JsonParserUtil.getInt(StringDecrypter.decode(new byte[]{}, 191), jsonObject);
        landingUrl =
                JsonParserUtil.getString(StringDecrypter.decode(new byte[]{}, 85), jsonObject);
        brandName = JsonParserUtil.getString(StringDecrypter.decode(new byte[]{}, 92), jsonObject);
        iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 19), jsonObject);
        duration = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 57), jsonObject);
        // The trailing argument is the fallback for a missing key: 0 here and for orderIndex,
        // interval and limit, 1 for sortWeight, and 3 for maxCount.
        freshTimes = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 216), jsonObject, 0);
        deeplinkUrl = JsonParserUtil.getString(StringDecrypter.decode(new byte[]{}, 39), jsonObject);
        orderIndex = JsonParserUtil.getInt(StringDecrypter.decode(new byte[]{}, 62), jsonObject, 0);
        descText = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 18), jsonObject);
        interval = JsonParserUtil.getInt(StringDecrypter.decode(new byte[]{}, 78), jsonObject, 0);
        limit = JsonParserUtil.getInt(StringDecrypter.decode(new byte[]{}, 241), jsonObject, 0);
        reportUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 192), jsonObject);
        // Assigns and tests in one expression, so a null or empty placeholder from JSON is
        // replaced by a fixed decoded string.
        if (TextUtils.isEmpty(placeholder = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 93), jsonObject))) {
            placeholder = StringDecoder.decode(new byte[]{}, 144);
        }
        subtitle = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 125), jsonObject);
        imageUrl = JsonParserUtil.getString(StringDecrypter.decode(new byte[]{}, 80), jsonObject);
        maxCount = JsonParserUtil.getInt(StringDecrypter.decode(new byte[]{}, 139), jsonObject, 3);
        expireSeconds = JsonParserUtil.getLong(StringDecrypter.decode(new byte[]{}, 176), jsonObject);
        // Logs maxCount after its default has been applied, so a missing key shows as 3.
        String LOG_MSG = StringDecrypter.decode(new byte[]{}, 188) + maxCount;
        LogUtil.logError(StringDecrypter.decode(new byte[]{}, 230), LOG_MSG);
        sortWeight = JsonParserUtil.getInt(StringDecrypter.decode(new byte[]{}, 85), jsonObject, 1);
        autoPlayFlag = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 111), jsonObject);
        // Each nested section below is built only when its JSON object exists; otherwise the field
        // keeps its null value.
        JSONObject linkInfoJsonObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 102), jsonObject);
        if (linkInfoJsonObj != null) {
            deepLinkInfo = new AdLinkInfo(linkInfoJsonObj);
        }
        final JSONObject appInfoJsonObj = JsonParserUtil.getObject(StringDecrypter.decode(new byte[]{}, 4), jsonObject);
        if (appInfoJsonObj != null) {
            appInfo = new AdNamedItem(appInfoJsonObj);
        }

        final JSONObject interactInfoJsonObject = JsonParserUtil.getObject(StringDecrypter.decode(new byte[]{}, 55), jsonObject);
        if (interactInfoJsonObject != null) {
            interactInfo = new AdNamedItem(interactInfoJsonObject);
        }

        final JSONObject clickInfoJsonObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 221), jsonObject);
        if (clickInfoJsonObj != null) {
            clickInfo = new AppInfo(clickInfoJsonObj);
        }
        final JSONObject videoInfoJsonObj = JsonParserUtil.getObject(StringDecrypter.decode(new byte[]{}, 103), jsonObject);
        if (videoInfoJsonObj != null) {
            // This parser also receives adChannel, so adChannel has to be read before this step.
            videoInfo = new AdAppInfo(videoInfoJsonObj, adChannel);
        }
        final JSONObject endCardJsonObj = JsonParserUtil.getObject(StringDecrypter.decode(new byte[]{}, 17), jsonObject);
        if (endCardJsonObj != null) {
            endCard = new AdDetailInfo(endCardJsonObj);
        }

        // adItems is created even when the array is missing, so getAdItems never returns null for
        // a JSON-built ad. An entry that throws while parsing is printed and skipped, and the loop
        // goes on, so one bad item does not drop the others.
        adItems = new ArrayList<>();
        JSONArray adItemsJsonArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 48), jsonObject);
        if (adItemsJsonArray != null) {
            for (int i = 0; i < adItemsJsonArray.length(); i++) {
                try {
                    adItems.add(new AdRank(adItemsJsonArray.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // tagList stays null without the array, and optJSONObject yields null for non-object
        // entries, which are skipped rather than added.
        JSONArray tagListJsonArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 8), jsonObject);
        if (tagListJsonArray != null) {
            tagList = new ArrayList<>();
            for (int i = 0; i < tagListJsonArray.length(); i++) {
                JSONObject object = tagListJsonArray.optJSONObject(i);
                if (object != null) {
                    tagList.add(new AdNode(object));
                }
            }
        }
        // installInfo must be parsed before strategy, because the strategy constructor is told
        // whether it exists.
        final JSONObject installInfoJsonObj = JsonParserUtil.getObject(StringDecrypter.decode(new byte[]{}, 8), jsonObject);
        if (installInfoJsonObj != null) {
            installInfo = new AdVideoInfo(installInfoJsonObj);
        }
        final JSONObject strategyJsonObj = JsonParserUtil.getObject(StringDecrypter.decode(new byte[]{}, 79), jsonObject);
        if (strategyJsonObj != null) {
            strategy = new AdSettings(strategyJsonObj, adChannel, installInfo != null);
            // reportEvent runs as a side effect of parsing, once for each JSON-built model that
            // has a strategy section.
            strategy.reportEvent(adChannel);
        }
        long curTimeMillis = System.currentTimeMillis();
        // Example: a missing or 0 value becomes 3 * 60 * 60 = 10800 seconds, and a value of -5 is
        // replaced in the same way.
        if (expireSeconds <= 0) {
            //如果不设置过期时长，默认3个小时
            expireSeconds = 3 * 60 * 60;
        }
        // optInt yields 0 for entries that are not numbers, so adTypeIds always has the same
        // length as the JSON array.
        final JSONArray adTypeIdsJsonArray = JsonParserUtil.getJSONArray(StringDecrypter.decode(new byte[]{}, 116), jsonObject);
        if (adTypeIdsJsonArray != null && adTypeIdsJsonArray.length() > 0) {
            adTypeIds = new int[adTypeIdsJsonArray.length()];
            for (int i = 0; i < adTypeIdsJsonArray.length(); i++) {
                adTypeIds[i] = adTypeIdsJsonArray.optInt(i);
            }
        }
        final JSONObject soundButtonVisibleChannel = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 92), jsonObject);
        if (soundButtonVisibleChannel != null) {
            this.privacyInfo = new AdExtendedItem(soundButtonVisibleChannel);
        }
        JSONObject feedbackJsonObj = JsonParserUtil.getObject(StringDecoder.decode(new byte[]{}, 39), jsonObject);
        if (feedbackJsonObj != null) {
            feedbackInfo = new AdInfo(feedbackJsonObj);
        }
        JSONObject guideJsonObj = JsonParserUtil.getObject(StringDecrypter.decode(new byte[]{}, 5), jsonObject);
        if (guideJsonObj != null) {
            guideInfo = new AdFlagInfo(guideJsonObj);
        }
        JSONObject rewardJsonObj = JsonParserUtil.getObject(StringDecrypter.decode(new byte[]{}, 224), jsonObject);
        if (rewardJsonObj != null) {
            rewardInfo = new AdDetail(rewardJsonObj);
        }
        JSONObject splitJsonObj = JsonParserUtil.getObject(StringDecrypter.decode(new byte[]{}, 246), jsonObject);
        if (splitJsonObj != null) {
            splitInfo = new TextPair(splitJsonObj);
        }
        // 按 id 分组解析交互信息
        JSONArray bidAssetArr = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 82), jsonObject);
        // Both collections are created only for a non-empty array. Example: groups [{id 1, entries
        // a (valid size) and b (invalid size)}, {id 2, no entry array}] give groupedBids {1: [a,
        // b]} and preloadUrls [a's name]; group 2 gets no map entry.
        if (bidAssetArr != null && bidAssetArr.length() > 0) {
            groupedBids = new LinkedHashMap<>();
            preloadUrls = new ArrayList<>();
            for (int group = 0; group < bidAssetArr.length(); group++) {
                JSONObject bidAsset = bidAssetArr.optJSONObject(group);
                int bidAssetId = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 89), bidAsset);
                JSONArray interactArr = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 45), bidAsset);
                LinkedList<AdInteractiveInfo> list = new LinkedList<>();
                if (interactArr != null) {
                    AdInteractiveInfo adInteractiveInfo;
                    for (int k = 0; k < interactArr.length(); k++) {
                        adInteractiveInfo = new AdInteractiveInfo(interactArr.optJSONObject(k));
                        String url = adInteractiveInfo.getName();
                        // Only entries with valid dimensions add a URL, but every entry still goes
                        // into the group list.
                        if (adInteractiveInfo.isDimensionsValid()) {
                            preloadUrls.add(url);
                        }
                        list.add(adInteractiveInfo);
                    }
                    // put replaces an earlier group that has the same id, so only the last list
                    // for a repeated id survives.
                    groupedBids.put(bidAssetId, list);
                }
            }
        }
        // viewType is set only for channels 2, 3, 4, 5 and 9; any other channel leaves it null.
        if (this.adChannel == 3) {
            this.viewType = StringDecrypter.decode(new byte[]{}, 113);
        } else if (this.adChannel == 4) {
            this.viewType = StringDecrypter.decode(new byte[]{}, 50);
        } else if (this.adChannel == 5) {
            this.viewType = StringDecrypter.decode(new byte[]{}, 191);
        } else if (this.adChannel == 9) {
            this.viewType = StringDecrypter.decode(new byte[]{}, 204);
        } else if (this.adChannel == 2) {
            this.viewType = StringDecoder.decode(new byte[]{}, 171);
        }
    }

    /**
     * Reads the global configuration singleton, so the result is the same for every ad and does
     * not depend on this model's fields.
     */
    public boolean isEnabled() {
        return AdConfigManager.getInstance().isEnabled();
    }

    public AdLinkInfo getDeepLinkInfo() {
        return deepLinkInfo;
    }

    public AdFlagInfo getGuideInfo() {
        return guideInfo;
    }

    /**
     * Returns the internal map itself, so a caller's changes are seen by this model;
     * getPreloadUrls, getTagList and getAdItems behave the same way.
     */
    public LinkedHashMap<Integer, LinkedList<AdInteractiveInfo>> getGroupedBids() {
        return groupedBids;
    }

    /**
     * Returns the strategy's download type, or 0 when there is no strategy.
     */
    public int getStrategyPriority() {
        if (getStrategy() != null) {
            return getStrategy().getDownloadType();
        }
        return 0;
    }

    public String getBrandName() {
        return brandName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public int getSceneCode() {
        return sceneCode;
    }

    public AdAppInfo getVideoInfo() {
        return videoInfo;
    }

    public AdNamedItem getAppInfo() {
        return appInfo;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    /**
     * Returns the strategy's click type, or 0 when there is no strategy.
     */
    public int getStrategyLimit() {
        if (getStrategy() != null) {
            return getStrategy().getClickType();
        }
        return 0;
    }

    public String getAdName() {
        return adName;
    }

    public int getInterval() {
        return interval;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    /**
     * Returns an empty string instead of null when extras is null.
     */
    public String getExtraValue() {
        if (extras != null) {
            return extras.getValue();
        }
        return "";
    }

    public AdDetailInfo getEndCard() {
        return endCard;
    }

    public AdNamedItem getInteractInfo() {
        return interactInfo;
    }

    public int[] getAdTypeIds() {
        return adTypeIds;
    }


    /**
     * Reflects the parsed value or the default of 3.
     */
    public int getMaxCount() {
        return maxCount;
    }

    public String getDeeplinkUrl() {
        return this.deeplinkUrl;
    }

    public AdDetail getRewardInfo() {
        return rewardInfo;
    }

    public int getAdType() {
        return adType;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public ExtraInfo getExtras() {
        return extras;
    }

    /**
     * Overrides the parsed scene code, and isSpecialScene then follows the new value.
     */
    public void setSceneCode(int code) {
        this.sceneCode = code;
    }

    public AdVideoInfo getInstallInfo() {
        return installInfo;
    }

    public AdSettings getStrategy() {
        return strategy;
    }

    public int getDuration() {
        return duration;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setPreloaded(boolean isPreloaded) {
        this.isPreloaded = isPreloaded;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setTagList(ArrayList<AdNode> tagList) {
        this.tagList = tagList;
    }

    public void setShowDelay(long showDelay) {
        this.showDelay = showDelay;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setDismissed(boolean isDismissed) {
        this.isDismissed = isDismissed;
    }

    public void setCached(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public AdInfo getFeedbackInfo() {
        return feedbackInfo;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    /**
     * Templates 2, 5, 6 and 12 count as interactive; 5 and 6 also pass isFullScreenType, so one ad
     * can satisfy both checks.
     */
    public boolean isInteractiveType() {
        return templateType == 2 || templateType == 5 || templateType == 6
                || templateType == 12;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isFeedTemplate() {
        return templateType == 9;
    }

    public AppInfo getClickInfo() {
        return clickInfo;
    }

    public boolean isDismissedState() {
        return isDismissed;
    }

    public TextPair getSplitInfo() {
        return splitInfo;
    }

    /**
     * True only when the app section was parsed and its type equals 1.
     */
    public boolean isMaterialReady() {
        return appInfo != null && appInfo.getType() == 1;
    }

    public List<AdRank> getAdItems() {
        return adItems;
    }

    public boolean isPreloadedState() {
        return isPreloaded;
    }

    public long getShowDelay() {
        return showDelay;
    }

    /**
     * A subset of the interactive templates: only 5 and 6.
     */
    public boolean isFullScreenType() {
        return templateType == 5 || templateType == 6;
    }

    public String getViewType() {
        return viewType;
    }

    /**
     * Checks only that the click section's first image URL is non-empty; it does not look at
     * preloadUrls, which is built from grouped bids.
     */
    public boolean hasPreloadUrl() {
        return getClickInfo() != null && getClickInfo().getImageUrls() != null && getClickInfo().getImageUrls().size() > 0 && !TextUtils.isEmpty(getClickInfo().getImageUrls().get(0));
    }

    public int getTemplateType() {
        return templateType;
    }

    /**
     * Only the value 1 counts, so a missing flag or any other number means no autoplay.
     */
    public boolean isAutoPlay() {
        return autoPlayFlag == 1;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the isBlocked field, which only setCached changes.
     */
    public boolean isCached() {
        return isBlocked;
    }

    public int getAdChannel() {
        return adChannel;
    }

    /**
     * Scene 20 is the only special case, checked against the current sceneCode, which setSceneCode
     * may have changed.
     */
    public boolean isSpecialScene() {
        return sceneCode == 20;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean isTemplateEight() {
        return templateType == 8;
    }

    public int getSortWeight() {
        return sortWeight;
    }

    public boolean isTemplateEleven() {
        return templateType == 11;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Templates 1, 10 and 11; template 11 also matches isTemplateEleven.
     */
    public boolean isNormalTemplate() {
        return templateType == 1 || templateType == 10 || templateType == 11;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public String getDescText() {
        return descText;
    }

    /**
     * Passes this model and the strategy's config map, or null without a strategy, to
     * AdInfoUtils2. It logs the chosen config's string form only when a config is returned, and a
     * null result is passed straight back.
     */
    public AdViewConfig resolveMaterial() {
        AdViewConfig config = AdInfoUtils2.getAdForType(this, this.strategy != null ? this.strategy.getConfigMap() : null);
        if (config != null) {
            String configDebug = config.toString();
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 175), configDebug);
        }
        return config;
    }

    @Override
    public String toString() {
        // Lists a selection of fields; adTypeIds is appended as an array, so it prints Java's
        // default array form rather than its values.
        return StringDecrypter.decode(new byte[]{}, 123) + adName + '\'' +
                StringDecoder.decode(new byte[]{}, 53) + adType +
                StringDecrypter.decode(new byte[]{}, 200) + packageName + '\'' +
                StringDecoder.decode(new byte[]{}, 89) + adChannel +
                StringDecrypter.decode(new byte[]{}, 225) + templateType +
                StringDecoder.decode(new byte[]{}, 102) + sceneCode +
                StringDecrypter.decode(new byte[]{}, 49) + version +
                StringDecoder.decode(new byte[]{}, 155) + landingUrl + '\'' +
                StringDecoder.decode(new byte[]{}, 63) + brandName + '\'' +
                StringDecoder.decode(new byte[]{}, 51) + iconUrl + '\'' +
                StringDecrypter.decode(new byte[]{}, 41) + installInfo +
                StringDecoder.decode(new byte[]{}, 182) + duration +
                StringDecoder.decode(new byte[]{}, 236) + appInfo +
                StringDecoder.decode(new byte[]{}, 72) + videoInfo +
                StringDecoder.decode(new byte[]{}, 232) + startTime +
                StringDecoder.decode(new byte[]{}, 206) + extras +
                StringDecoder.decode(new byte[]{}, 51) + maxCount +
                StringDecrypter.decode(new byte[]{}, 180) + freshTimes +
                StringDecoder.decode(new byte[]{}, 57) + expireSeconds +
                StringDecrypter.decode(new byte[]{}, 57) + adTypeIds +
                StringDecoder.decode(new byte[]{}, 208) + interval +
                StringDecrypter.decode(new byte[]{}, 34) + limit +
                StringDecoder.decode(new byte[]{}, 15) + rewardInfo +
                '}';
    }

    /**
     * Null when no strategy section was parsed, otherwise the strategy's detail config.
     */
    public AdViewConfig getStrategyConfig() {
        if (strategy != null) {
            return strategy.getDetailConfig();
        }
        return null;
    }

    public AdExtendedItem getPrivacyInfo() {
        return privacyInfo;
    }

    public int getFreshTimes() {
        return freshTimes;
    }

    public long getSendTime() {
        return sendTime;
    }

    public ArrayList<AdNode> getTagList() {
        return tagList;
    }

    public ArrayList<String> getPreloadUrls() {
        return preloadUrls;
    }

}
