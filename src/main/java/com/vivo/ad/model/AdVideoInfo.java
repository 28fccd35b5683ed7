/*
 * Parses a video ad's title, description, size, duration, cover and video URLs, button text and
 * display type from one JSON object. It exposes them through getters only. Each value is read once
 * in the constructor with a key from StringDecoder or StringDecrypter, and only displayType passes
 * a fallback value, 0.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

public class AdVideoInfo implements Serializable {

    private String coverUrl;

    private String videoUrl;

    private String buttonText;

    private String adTitle;

    private String adDescription;

    private int displayType;

    private int width;

    private int duration;

    private int height;


    /**
     * Every read goes against the same jsonObject and none depends on another, so their order
     * carries no meaning. Duration is held as an int here, while AdDetail keeps its duration as a
     * long.
     */
    public AdVideoInfo(JSONObject jsonObject) {
        adTitle = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 178), jsonObject);
        adDescription = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 201), jsonObject);
        width = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 237), jsonObject);
        JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 129), jsonObject);
        JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 103), jsonObject);
        height = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 47), jsonObject);
        duration = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 7), jsonObject);
        coverUrl = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 229), jsonObject);
        videoUrl = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 144), jsonObject);
        buttonText = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 161), jsonObject);
        displayType = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 132), jsonObject, 0);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getDuration() {
        return duration;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getDisplayType() {
        return displayType;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public int getHeight() {
        return height;
    }
}
