/*
 * Parses a count and its label from a JSON object. The count passes -1 as its parse default, so a
 * missing count can be told apart from a real zero.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

public class AdCountInfo implements Serializable {

    private int count;
    private String label;

    public AdCountInfo(JSONObject jsonObject) {
        this.count = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 211), jsonObject, -1);
        this.label = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 239), jsonObject);
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }
}
