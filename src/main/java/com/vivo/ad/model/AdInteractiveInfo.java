/*
 * Extends AdInfo with click, scene and display types, a start and end time, and its own dimensions
 * parsed from a nested JSON object. The parent constructor runs first. The nested dimensions are
 * built only when the parent has produced image info, and isDimensionsValid then checks that the
 * image fits inside these dimensions.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

public class AdInteractiveInfo extends AdInfo {

    private AdDimensions dimensions;

    private int clickType;

    private int sceneType;
    private int displayType;
    private int startTime;
    private int endTime;

    public AdInteractiveInfo(JSONObject jsonObject) {
        super(jsonObject);

        // A null object leaves every int field at 0 and dimensions null.
        if (jsonObject != null) {
            startTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 75), jsonObject);
            clickType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 47), jsonObject);
            sceneType = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 251), jsonObject);
            displayType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 76), jsonObject);
            endTime = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 151), jsonObject);
            JSONObject other = JsonParserUtil.getObject(StringDecrypter.decryptString(new byte[]{}, 88), jsonObject);

            // Dimensions are built only when getImageInfo() is non-null, so getDimensions() can
            // return null even when the object was parsed.
            if (getImageInfo() != null) {
                dimensions = new AdDimensions(other);
            }
        }
    }

    @Override
    public boolean isInterstitial() {
        // Types 1, 2 and 9 count as interstitial, and any other type returns false.
        return getType() == 1 || getType() == 2 || getType() == 9;
    }

    public int getSceneType() {
        return sceneType;
    }

    public AdDimensions getDimensions() {
        return dimensions;
    }

    public int getClickType() {
        return clickType;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getDisplayType() {
        return displayType;
    }

    public boolean isDimensionsValid() {
        AdDimensions imageInfo = getImageInfo();
        AdDimensions dimensions = getDimensions();
        // Both objects must exist with non-negative display sizes, and the image's scaled width
        // and height must not exceed the container's. With no scale set, a 300x200 image in
        // 320x480 passes, while a 400x200 image fails.
        return imageInfo != null && imageInfo.isDisplaySizeValid()
                && dimensions != null && dimensions.isDisplaySizeValid()
                && imageInfo.getScaledDisplayWidth() <= dimensions.getScaledDisplayWidth()
                && imageInfo.getScaledDisplayHeight() <= dimensions.getScaledDisplayHeight();
    }
}
