/*
 * Reads a title and a subtitle from one JSON object into public fields. With no accessors, callers
 * read or replace these fields directly.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecoder;

import org.json.JSONObject;

public class TextPair implements Serializable {
    public String title;

    public String subtitle;

    public TextPair(JSONObject jsonObject) {
        title = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 78), jsonObject);
        subtitle = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 94), jsonObject);
    }
}
