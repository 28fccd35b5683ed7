/*
 * Describes one ad slot parsed from JSON: a name, a numeric type from the TYPE_ constants, up to
 * three AdDimensions blocks for image, video and end, a TouchConfig and a count. The static
 * is...Type helpers sort type codes into overlapping groups, and the matching instance methods
 * apply them to the stored type. isReady combines the name, the type, and which nested blocks
 * exist and report valid sizes. From these it decides whether the slot has what its type needs.
 * The no-argument constructor leaves type at TYPE_UNKNOWN and every reference null, for callers
 * that fill the object through setters.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

public class AdInfo implements Serializable {

    public static final int TYPE_UNKNOWN = -1;

    public static final int TYPE_BANNER = 0;

    public static final int TYPE_LEFT_PAUSE = 1;

    public static final int TYPE_RIGHT_PAUSE = 2;

    public static final int TYPE_FULL_VIDEO = 3;

    public static final int TYPE_INDUSTRY_VIDEO = 4;

    public static final int TYPE_OPEN_SCREEN_AD = 5;

    public static final int TYPE_ARTICLE_SUPER_VIDEO = 6;

    public static final int TYPE_FEEDS = 7;

    /**
     * No constant uses the value 8, so a type of 8 matches none of the helpers and fails isReady.
     */
    public static final int TYPE_SCREEN_VOICE_AD = 9;

    private String name;

    /**
     * Starts at TYPE_UNKNOWN, so an object from the empty constructor belongs to no type group
     * until setType runs.
     */
    private int type = TYPE_UNKNOWN;

    private AdDimensions imageInfo;

    private AdDimensions videoInfo;

    private AdDimensions endInfo;

    private TouchConfig config;
    private int count;


    public void setName(String name) {
        this.name = name;
    }

    public AdDimensions getImageInfo() {
        return imageInfo;
    }

    public AdDimensions getVideoInfo() {
        return videoInfo;
    }

    public int getCount() {
        return count;
    }

    /**
     * Each nested block is built only when JsonParserUtil returns a non-null object for its key. A
     * missing block leaves its field null, so callers of getImageInfo, getVideoInfo, getEndInfo
     * and getConfig must check for null. The type read passes TYPE_UNKNOWN as its fallback, and
     * the count read passes none.
     */
    public AdInfo(JSONObject jsonObject) {
        name = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 58), jsonObject);
        type = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 24), jsonObject, AdInfo.TYPE_UNKNOWN);
        JSONObject imageObject = JsonParserUtil.getObject(StringDecrypter.decryptString(new byte[]{}, 242), jsonObject);
        if (imageObject != null) {
            imageInfo = new AdDimensions(imageObject);
        }
        JSONObject videoObject = JsonParserUtil.getObject(StringDecrypter.decryptString(new byte[]{}, 25), jsonObject);
        if (videoObject != null) {
            videoInfo = new AdDimensions(videoObject);
        }

        JSONObject endObject = JsonParserUtil.getObject(StringDecoder.decodeString(new byte[]{}, 185), jsonObject);
        if (endObject != null) {
            endInfo = new AdDimensions(endObject);
        }
        JSONObject touchObject = JsonParserUtil.getObject(StringDecoder.decodeString(new byte[]{}, 67), jsonObject);
        if (touchObject != null) {
            config = new TouchConfig(touchObject);
        }
        count = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 218), jsonObject);
    }

    public void setType(int type) {
        this.type = type;
    }

    public AdDimensions getEndInfo() {
        return endInfo;
    }

    public TouchConfig getConfig() {
        return config;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isSplash() {
        return isSplashType(type);
    }

    public boolean isVideo() {
        return isVideoType(type);
    }

    public boolean isInterstitial() {
        return isInterstitialType(type);
    }

    /**
     * A null or empty name returns false at once. Every listed type then needs a non-null image
     * block whose isAllSizeValid is true. Banner, industry video and feeds also need a valid video
     * block, and the two pause types need an end block of any size. For example, type 1 with a
     * valid image and a null endInfo returns false. Unknown types, including -1 and 8, reach the
     * final false.
     */
    public boolean isReady() {
        if (!TextUtils.isEmpty(name)) {
            switch (this.type) {
                case TYPE_BANNER:
                case TYPE_INDUSTRY_VIDEO:
                case TYPE_FEEDS:
                    return imageInfo != null && imageInfo.isAllSizeValid() && videoInfo != null && videoInfo.isAllSizeValid();
                case TYPE_LEFT_PAUSE:
                case TYPE_RIGHT_PAUSE:
                    return imageInfo != null && imageInfo.isAllSizeValid() && endInfo != null;
                case TYPE_FULL_VIDEO:
                case TYPE_OPEN_SCREEN_AD:
                    return imageInfo != null && imageInfo.isAllSizeValid();
                case TYPE_ARTICLE_SUPER_VIDEO:
                    return imageInfo != null && imageInfo.isAllSizeValid();
                case TYPE_SCREEN_VOICE_AD:
                    return imageInfo != null && imageInfo.isAllSizeValid();
            }
        }

        return false;
    }

    /**
     * Only TYPE_ARTICLE_SUPER_VIDEO counts as a template, and that type belongs to none of the
     * native, splash, video or interstitial groups.
     */
    public boolean isTemplate() {
        return type == TYPE_ARTICLE_SUPER_VIDEO;
    }

    public void setVideoInfo(AdDimensions videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setConfig(TouchConfig config) {
        this.config = config;
    }

    public boolean isNative() {
        return isNativeType(type);
    }

    public AdInfo() {
    }

    /**
     * The groups overlap: TYPE_INDUSTRY_VIDEO and TYPE_FEEDS are both native and video, and
     * TYPE_SCREEN_VOICE_AD is both native and interstitial.
     */
    public static boolean isNativeType(int type) {
        return type == AdInfo.TYPE_BANNER || type == AdInfo.TYPE_INDUSTRY_VIDEO || type == AdInfo.TYPE_FEEDS || type == AdInfo.TYPE_SCREEN_VOICE_AD;
    }

    public static boolean isSplashType(int type) {
        return type == AdInfo.TYPE_OPEN_SCREEN_AD;
    }

    public static boolean isVideoType(int type) {
        return type == AdInfo.TYPE_FULL_VIDEO || type == AdInfo.TYPE_INDUSTRY_VIDEO || type == AdInfo.TYPE_FEEDS;
    }

    public static boolean isInterstitialType(int type) {
        return type == AdInfo.TYPE_LEFT_PAUSE || type == AdInfo.TYPE_RIGHT_PAUSE || type == AdInfo.TYPE_SCREEN_VOICE_AD;
    }
}
