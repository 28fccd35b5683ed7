/*
 * Base model for a name and an integer type parsed from a JSON object. AdExtendedItem builds on
 * it, and because it is Serializable, subclasses carry both fields when serialized.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

public class AdNamedItem implements Serializable {

    private String name;
    private int type;

    public AdNamedItem(JSONObject jsonObject) {
        this.name = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 211), jsonObject);
        this.type = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 6), jsonObject);
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
