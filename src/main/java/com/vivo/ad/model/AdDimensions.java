/*
 * Holds an ad's original and display sizes plus three separate scale factors, and returns sizes
 * multiplied by a factor only once that factor exceeds a small threshold. Sizes start at -1 to
 * mean unset, and the validity checks reject that value. Scales start at 0, which makes every
 * scaled getter return the raw size. Sizes come either from a JSON object or from the setters
 * after the no-argument constructor. setScale, setWidthScale or setHeightScale must be called
 * before the matching getter for scaling to apply.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

public class AdDimensions implements Serializable {

    /**
     * -1 marks an unset size. isDisplaySizeValid and isAllSizeValid reject any negative value.
     */
    private float originalWidth = -1;
    private float originalHeight = -1;

    private float displayWidth = -1;
    private float displayHeight = -1;

    /**
     * 0 means no scaling. The getters treat a factor at or below 0.01 as unset and return the
     * unscaled size.
     */
    private float scale = 0;

    private float widthScale = 0;

    private float heightScale = 0;

    public AdDimensions(JSONObject dimensions) {
        this.originalWidth = JsonParserUtil.getFloat(StringDecrypter.decryptString(new byte[]{}, 146), dimensions, -1);
        this.originalHeight = JsonParserUtil.getFloat(StringDecrypter.decryptString(new byte[]{}, 84), dimensions, -1);
        this.displayWidth = JsonParserUtil.getFloat(StringDecrypter.decryptString(new byte[]{}, 93), dimensions, -1);
        this.displayHeight = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 73), dimensions, -1);
    }

    public void setDisplayHeight(float displayHeight) {
        this.displayHeight = displayHeight;
    }

    public float getScaledOriginalWidth(){
        // Example: originalWidth 200 with scale 1.5 returns 300, while scale 0 or 0.005 returns
        // 200.
        if (scale <= 0.01){
            return originalWidth;
        }
        return originalWidth * scale;
    }

    public float getScaledOriginalHeight(){
        if (scale <= 0.01){
            return originalHeight;
        }
        return originalHeight * scale;
    }

    public float getScaledDisplayWidth(){
        if (scale <= 0.01){
            return displayWidth;
        }
        return displayWidth * scale;
    }

    public AdDimensions() {
    }

    public void setOriginalWidth(float originalWidth) {
        this.originalWidth = originalWidth;
    }

    public void setOriginalHeight(float originalHeight) {
        this.originalHeight = originalHeight;
    }

    public void setDisplayWidth(float displayWidth) {
        this.displayWidth = displayWidth;
    }


    /**
     * Uses widthScale rather than scale, so it is independent of getScaledDisplayWidth.
     */
    public float getWidthScaledDisplayWidth() {
        if(widthScale < 0.01){
            return displayWidth;
        }
        return displayWidth * widthScale;
    }

    public float getDisplayHeight() {
        return displayHeight;
    }


    public float getDisplayWidth() {
        return displayWidth;
    }

    /**
     * 显示size是否合理
     */
    public boolean isDisplaySizeValid() {
        // Zero counts as valid. Only negative values, such as the -1 default, fail.
        return !(displayHeight < 0) && !(displayWidth < 0);
    }

    public boolean isAllSizeValid() {
        return !(originalWidth < 0) && !(originalHeight < 0)
                && !(displayHeight < 0) && !(displayWidth < 0);
    }
    public float getScaledDisplayHeight() {
        // The comparison is strict, so a scale of exactly 0.01 is applied here, while the getters
        // using <= return the raw size for it.
        if(scale < 0.01){
            return displayHeight;
        }
        return displayHeight * scale;
    }

    /**
     * Scales by heightScale alone, so setScale has no effect on this result.
     */
    public float getHeightScaledHeight(){
        if(heightScale < 0.01){
            return displayHeight;
        }
        return displayHeight * heightScale;
    }

    public float getWidthScaledWidth(){
        if(widthScale <= 0.01){
            return originalWidth;
        }
        return originalWidth * widthScale;
    }

    public float getHeightScaledOriginalHeight(){
        if(heightScale <= 0.01){
            return originalHeight;
        }
        return originalHeight * heightScale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setWidthScale(float widthScale) {
        this.widthScale = widthScale;
    }

    public void setHeightScale(float heightScale) {
        this.heightScale = heightScale;
    }
}
