/*
 * Describes a rectangular area with an enabled flag, a size, a minimum width and height, and an x
 * and y offset. One constructor derives the flag and minimums from an AdInfo; the other takes them
 * directly. Under the first, width and height start at 0, so the area stays invalid until the
 * setters give both positive values.
 */
package com.vivo.ad.model;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class AdRegion {
    private boolean enabled;
    private double minWidth;
    private double minHeight;
    private double width;
    private double height;
    private int x;
    private int y;

    /**
     * A null adInfo leaves enabled false and every number at 0. Otherwise enabled follows
     * AdInfo.isVideo, and minWidth and minHeight copy the TouchConfig's getMaxWidth and
     * getBaseWidth. With a config from the no-argument TouchConfig constructor, those are 15 and
     * 10.
     */
    public AdRegion(AdInfo adInfo) {
        if (adInfo != null) {
            this.enabled = adInfo.isVideo();
            TouchConfig touchConfig = adInfo.getConfig();
            if (touchConfig != null) {
                this.minWidth = touchConfig.getMaxWidth();
                this.minHeight = touchConfig.getBaseWidth();
            }
        }
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWidth() {
        return this.width;
    }

    public double getHeight() {
        return this.height;
    }

    /**
     * Both dimensions must be strictly positive and enabled must be true; minWidth and minHeight
     * play no part. For example, width 300.0 with height 0.0 returns false.
     */
    public boolean isValid() {
        return enabled && (width > 0.0d && height > 0.0d);
    }

    @Override
    public String toString() {
        return StringDecrypter.decryptString(new byte[]{}, 182) +
                enabled +
                StringDecrypter.decryptString(new byte[]{}, 81) + width +
                StringDecrypter.decryptString(new byte[]{}, 252) + height +
                StringDecrypter.decryptString(new byte[]{}, 131) + minWidth +
                StringDecoder.decodeString(new byte[]{}, 231) + minHeight +
                "}";
    }

    public double getMinWidth() {
        return minWidth;
    }

    public double getMinHeight() {
        return minHeight;
    }

    public AdRegion(boolean enabled, double minWidth, double minHeight, double width, double height) {
        this.enabled = enabled;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.width = width;
        this.height = height;
    }
}
