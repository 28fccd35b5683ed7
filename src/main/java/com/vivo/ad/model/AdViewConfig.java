/*
 * Holds view layout settings and app info parsed from JSON, and converts the dp-based size fields
 * to pixels on request. Size fields default to 0 when missing. The pixel getters convert positive
 * values through DensityUtils.dpToPx and return zero or negative values truncated to int, without
 * conversion. The resolve methods substitute a caller default when the field is 0. applyDefaults
 * fills zero or empty fields with caller values, so isIncomplete gives its most useful answer
 * after applyDefaults has run.
 */
package com.vivo.ad.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import app.util2.DensityUtils;

import org.json.JSONObject;

public class AdViewConfig implements Serializable {

    private float maxWidth;
    private float height;
    private float padding;
    private float width;
    private String packageName;

    private float rate;
    private String appName;
    private String iconUrl;
    private String buttonText;
    private String description;
    public AdViewConfig(JSONObject jsonObject) {
        this.appName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 33), jsonObject);
        this.packageName = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 224), jsonObject);
        // Read through getInt and widened to float, so rate only ever holds a whole number after
        // parsing.
        this.rate = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 158), jsonObject, 0);
        this.height = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 183), jsonObject, 0.0F);
        this.maxWidth = JsonParserUtil.getFloat(StringDecrypter.decryptString(new byte[]{}, 248), jsonObject, 0.0F);
        this.width = JsonParserUtil.getFloat(StringDecrypter.decryptString(new byte[]{}, 234), jsonObject, 0.0F);
        this.padding = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 35), jsonObject, 0.0F);
        this.iconUrl = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 218), jsonObject);
        this.buttonText = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 184), jsonObject);
        this.description = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 230), jsonObject);
    }

    /**
     * Returns four ints in this order: the larger of defRatioWidth and maxWidth, the larger of
     * height and defRatioHeight, then padding, then width, each truncated. Example: defaults 300
     * and 200 with maxWidth 250 and height 240 give 300 and 240 as the first two entries.
     */
    public int[] computeBounds(int defRatioWidth, int defRatioHeight){
        int h = (int) Math.max(defRatioWidth, maxWidth);
        int v = (int) Math.max(height, defRatioHeight);
        int p = (int) padding;
        int height = (int) width;

        return new int[]{h, v, p, height};
    }

    public String getPackageName() {
        return packageName;
    }

    public float getRate() {
        return rate;
    }

    public float getHeight() {
        return width;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * True only when both width and padding are non-zero, so negative values also pass.
     */
    public boolean hasValidSize(){
        return width != 0 && padding != 0;
    }

    /**
     * A zero maxWidth, height or rate, or an empty package or app name, marks the config
     * incomplete.
     */
    public boolean isIncomplete() {
        return maxWidth == 0 || height == 0 || rate == 0 || TextUtils.isEmpty(packageName)
                || TextUtils.isEmpty(appName);
    }

    @NonNull
    @Override
    public String toString() {
        return StringDecrypter.decryptString(new byte[]{}, 17) + maxWidth +
                StringDecoder.decode(new byte[]{}, 239) + maxWidth +
                StringDecrypter.decryptString(new byte[]{}, 124) + padding + StringDecoder.decode(new byte[]{}, 233) + width +
                StringDecrypter.decryptString(new byte[]{}, 249) + packageName +
                StringDecrypter.decryptString(new byte[]{}, 17) + rate +
                StringDecrypter.decryptString(new byte[]{}, 189) + appName +
                StringDecrypter.decryptString(new byte[]{}, 253) + iconUrl +
                StringDecrypter.decryptString(new byte[]{}, 137) + buttonText +
                StringDecoder.decode(new byte[]{}, 31) + description;
    }

    public String getAppName() {
        return appName;
    }

    public void setHeight(float height) {
        this.height = height;
    }


    /**
     * A positive maxWidth is treated as dp and converted. Zero or negative values come back
     * unchanged, so -1 stays -1.
     */
    public int getMaxWidthPx(Context context) {
        float dp = 0;
        if (maxWidth > 0) {
            dp = DensityUtils.dpToPx(context, maxWidth);
        } else {
            dp = maxWidth;
        }
        return (int) dp;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Follows the same rule as getMaxWidthPx but returns a float. A converted value keeps its
     * fraction, while non-positive padding is truncated to int first.
     */
    public float getPaddingPx(Context context) {
        float dp;
        if (padding > 0) {
            dp = DensityUtils.dpToPx(context, padding);
        } else {
            dp = (int) padding;
        }
        return dp;
    }

    /**
     * There are three cases. A maxWidth of 0 uses defValue, converted only if positive. A negative
     * maxWidth is returned truncated. A positive maxWidth is converted from dp. Example: maxWidth
     * 0 with defValue 360 gives dpToPx(360) as an int.
     */
    public int resolveMaxWidthPx(Context context, float defValue){
        float dp = 0;
        if (maxWidth == 0) {
            if (defValue > 0) {
                dp = DensityUtils.dpToPx(context, defValue);
            } else {
                dp = (int) defValue;
            }
        } else if (maxWidth < 0) {
            dp = (int) maxWidth;
        } else {
            dp = DensityUtils.dpToPx(context, maxWidth);
        }

        return (int) dp;
    }

    /**
     * Converts the height field with the same positive-only dp rule as getMaxWidthPx.
     */
    public int getWidthPx(Context context) {
        float dp = 0;
        if (height > 0){
            dp = DensityUtils.dpToPx(context, height);
        } else {
            dp = (int) height;
        }
        return (int) dp;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Follows the same three cases as resolveMaxWidthPx, but is driven by the height field.
     */
    public int resolveWidthPx(Context context, float defValue){
        float dp = 0;
        if (height == 0) {
            if (defValue > 0) {
                dp = DensityUtils.dpToPx(context, defValue);
            } else {
                dp = (int) defValue;
            }
        } else if (height < 0) {
            dp = (int) height;
        } else {
            dp = DensityUtils.dpToPx(context, height);
        }
        return (int) dp;
    }

    /**
     * Each zero or empty field takes the matching argument, and non-zero fields keep their parsed
     * value. The setters can run in any order because each reads only its own field. Description,
     * icon and button text are not touched.
     */
    public void applyDefaults(int maxWidth, int height, float rate, String packageName) {
        setMaxWidth(this.maxWidth == 0 ? maxWidth : this.maxWidth);
        setHeight(this.height == 0 ? height : this.height);
        setRate(this.rate == 0 ? rate : this.rate);
        setPackageName(!TextUtils.isEmpty(this.packageName) ? this.packageName : packageName);
    }
}
