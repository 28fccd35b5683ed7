/*
 * Builds one ad's display details from a JSON object. The constructor keeps the whole object as
 * text, reads each field by a key from StringDecoder or StringDecrypter, and the getters hand the
 * values back. actionType, clicked and enabled never come from the JSON: they start at 1, false
 * and true and change only through setters. getPrimaryValue and getLabel choose between two stored
 * fields by actionType, so actionType should be set before they are read.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

public class AdDetail implements Serializable {

    private String title;

    private String summary;

    private String appName;

    private String appPackage;

    private long duration;

    private String secondaryLabel;

    private String primaryLabel;

    private String deepLink = "";

    private String rawJson;

    private int actionType = 1;

    private boolean clicked = false;

    private int shownState;

    private String adTag;

    private boolean enabled = true;

    private int skipSeconds;

    /**
     * The raw text is captured first, so getRawJson returns the input as given, whatever the field
     * reads find. The duration, shownState and skipSeconds reads pass 0L, 0 and 5 as fallback
     * values to JsonParserUtil, while the string reads pass none.
     */
    public AdDetail(JSONObject jsonObject) {
        rawJson = jsonObject.toString();
        title = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 196), jsonObject);
        summary = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 157), jsonObject);
        appName = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 88), jsonObject);
        appPackage = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 195), jsonObject);
        duration = JsonParserUtil.getLong(StringDecrypter.decryptString(new byte[]{}, 30), jsonObject, 0L);
        secondaryLabel = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 239), jsonObject);
        primaryLabel = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 4), jsonObject);
        deepLink = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 127), jsonObject);
        shownState = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 188), jsonObject, 0);
        adTag = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 131), jsonObject);
        skipSeconds = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 38), jsonObject, 5);
    }


    public String getDeepLink() {
        return deepLink;
    }

    public String getAdTag() {
        return adTag;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Sets shownState to 1 whatever it held and returns that 1, so callers get the new state
     * without a separate getter call.
     */
    public int markShown() {
        this.shownState = 1;
        return shownState;
    }

    public String getRawJson() {
        return rawJson;
    }

    public int getActionType() {
        return actionType;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Maps actionType 1 to appName and 2 to appPackage. Any other value, such as 0 or 3, gives an
     * empty string rather than null.
     */
    public String getPrimaryValue() {
        if (actionType == 1) {
            return appName;
        } else if (actionType == 2) {
            return appPackage;
        }
        return "";
    }

    /**
     * Uses the same 1-or-2 choice as getPrimaryValue, so type 1 pairs appName with primaryLabel
     * and type 2 pairs appPackage with secondaryLabel.
     */
    public String getLabel() {
        if (actionType == 1) {
            return primaryLabel;
        } else if (actionType == 2) {
            return secondaryLabel;
        }
        return "";
    }

    public long getDuration() {
        return duration;
    }

    public int getSkipSeconds() {
        return skipSeconds;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isClicked() {
        return clicked;
    }


    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
