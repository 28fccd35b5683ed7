/*
 * Reads a priority and a tag from a JSON object. The priority uses 0 as its parse default and is
 * stored boxed as an Integer. The constructor never sets the public enabled flag, so it stays
 * false until a caller assigns it.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecrypter;

import org.json.JSONObject;

public class AdFlagInfo implements Serializable {

    private Integer priority;

    private String tag;

    public boolean enabled;

    public AdFlagInfo(JSONObject jsonObject) {
        this.priority = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 108), jsonObject, 0);
        this.tag = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 97), jsonObject);
    }

    public String getTag() {
        return tag;
    }

    public Integer getPriority() {
        return priority;
    }
}
