/*
 * Reads a link type and a URL from a JSON object with no explicit defaults. Unlike most of the
 * models here, it does not implement Serializable.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

public class AdLinkInfo {

    private int linkType;
    private String linkUrl;

    public AdLinkInfo(JSONObject jsonObject) {
        this.linkType = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 146), jsonObject);
        this.linkUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 77), jsonObject);
    }


    public String getLinkUrl() {
        return linkUrl;
    }

    public int getLinkType() {
        return linkType;
    }
}
