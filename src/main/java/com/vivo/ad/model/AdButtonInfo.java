/*
 * Holds a button's style, text, colors and icon URL, read once from an ad JSON object. The fields
 * are set only in the constructor and read back through the getters, and the class is Serializable
 * so an instance can be passed along as a whole.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

public class AdButtonInfo implements Serializable {

    private int buttonStyle;

    private String buttonText;
    private String textColor;
    private String backgroundColor;
    private String borderColor;
    private String iconUrl;

    public AdButtonInfo(JSONObject jsonObject) {
        // Each JSON key comes from a decoder call at run time. The style passes 3 as the parser
        // default, while the string fields pass no default of their own.
        buttonStyle = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 131), jsonObject, 3);
        buttonText = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 79), jsonObject);
        textColor = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 133), jsonObject);
        backgroundColor = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 137), jsonObject);
        borderColor = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 195), jsonObject);
        iconUrl = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 146), jsonObject);
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getButtonStyle() {
        return buttonStyle;
    }
}
