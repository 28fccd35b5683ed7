/*
 * Adds a level to the name-and-type item, read from the same JSON object with 0 as the parse
 * default. The parent constructor runs first, so name and type are set before level.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import app.crypto.StringDecoder;

import org.json.JSONObject;

public class AdExtendedItem extends AdNamedItem {

    private int level;

    public AdExtendedItem(JSONObject jsonObject) {
        super(jsonObject);
        this.level = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 176), jsonObject, 0);
    }

    public int getLevel() {
        return level;
    }

}
