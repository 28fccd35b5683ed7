/*
 * Holds four URLs read from one JSON object: an image, a video, a landing page and an app icon.
 * The constructor reads each by a key from StringDecoder or StringDecrypter with no fallback
 * value. With no setters, the values never change after construction.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

public class AdMediaUrls implements Serializable {

    private String imageUrl;

    private String videoUrl;

    private String landingUrl;

    private String appIcon;

    public AdMediaUrls(JSONObject jsonObject) {
        imageUrl = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 15), jsonObject);
        videoUrl = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 194), jsonObject);
        landingUrl = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 13), jsonObject);
        appIcon = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 12), jsonObject);
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

}
