/*
 * Holds touch and layout settings: a show delay, a click interval, a maximum width, a base width
 * and height, left and right padding, and a scale ratio. The JSON constructor reads every setting
 * except scaleRatio, using the field defaults as fallbacks; the no-argument constructor keeps
 * those defaults. getScaledWidth and getScaledHeight multiply the base size by scaleRatio only
 * once setScaleRatio gives it a value of at least 0.01.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

public class TouchConfig implements Serializable {

    private long showDelay = 500;

    private long clickInterval = 100;

    private float maxWidth = 15;

    private float baseWidth = 10;

    private float baseHeight = 10;

    private float leftPadding = 5;

    private float rightPadding = 5;

    /**
     * Stays 0 until setScaleRatio runs, because the JSON constructor never reads it.
     */
    private float scaleRatio = 0;

    /**
     * Each fallback passed here equals the field's initial value: 500, 100, 15, 10, 10, 5 and 5 in
     * read order. scaleRatio keeps its initial 0.
     */
    public TouchConfig(JSONObject jsonObject) {
        showDelay = JsonParserUtil.getLong(StringDecrypter.decryptString(new byte[]{}, 99), jsonObject, 500L);
        clickInterval = JsonParserUtil.getLong(StringDecrypter.decryptString(new byte[]{}, 80), jsonObject, 100L);
        maxWidth = JsonParserUtil.getFloat(StringDecoder.decodeString(new byte[]{}, 192), jsonObject, 15f);
        baseWidth = JsonParserUtil.getFloat(StringDecoder.decodeString(new byte[]{}, 115), jsonObject, 10f);
        baseHeight = JsonParserUtil.getFloat(StringDecrypter.decryptString(new byte[]{}, 4), jsonObject, 10f);
        leftPadding = JsonParserUtil.getFloat(StringDecoder.decodeString(new byte[]{}, 216), jsonObject, 5f);
        rightPadding = JsonParserUtil.getFloat(StringDecrypter.decryptString(new byte[]{}, 202), jsonObject, 5f);
    }

    public float getMaxWidth() {
        return maxWidth;
    }


    public void setClickInterval(long clickInterval) {
        this.clickInterval = clickInterval;
    }

    public long getShowDelay() {
        return showDelay;
    }

    public void setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
    }

    /**
     * Ratios below 0.01, including the default 0 and any negative value, return baseWidth
     * unscaled. Otherwise the product is returned, so baseWidth 10 with ratio 1.5 gives 15.
     */
    public float getScaledWidth() {
        if (scaleRatio < 0.01) {
            return baseWidth;
        }
        return baseWidth * scaleRatio;
    }

    public float getBaseHeight() {
        return baseHeight;
    }

    public float getBaseWidth() {
        return baseWidth;
    }

    public float getRightPadding() {
        return rightPadding;
    }

    public long getClickInterval() {
        return clickInterval;
    }

    public void setShowDelay(long showDelay) {
        this.showDelay = showDelay;
    }

    public void setLeftPadding(float leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setBaseHeight(float baseHeight) {
        this.baseHeight = baseHeight;
    }

    /**
     * Uses the same 0.01 cutoff as getScaledWidth: baseHeight 10 with ratio 0.005 gives 10, and
     * with ratio 2 gives 20.
     */
    public float getScaledHeight() {
        if (scaleRatio < 0.01) {
            return baseHeight;
        }
        return baseHeight * scaleRatio;
    }

    public void setRightPadding(float rightPadding) {
        this.rightPadding = rightPadding;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    public float getLeftPadding() {
        return leftPadding;
    }

    public void setBaseWidth(float baseWidth) {
        this.baseWidth = baseWidth;
    }

    public TouchConfig() {

    }
}
