/*
 * Parses a render rule's id, type and value from JSON. Only for type 2 does it also read a list of
 * color strings and convert them to ints. The colors array stays null for other types or an empty
 * list, and setColors can replace it later.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import com.vivo.mobilead.util.ResourceUtil;

import org.json.JSONObject;

public class AdRenderRule implements Serializable {

    private int[] colors;

    private int ruleId;
    private int ruleType;
    private String ruleValue;

    public AdRenderRule(JSONObject render) {
        this.ruleId = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 60), render);
        this.ruleType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 135), render);
        this.ruleValue = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 204), render);
        // Two color strings yield a two-element array in the same order, each parsed by
        // ResourceUtil.parseColor.
        if (this.ruleType == 2) {
            List<String> colors = JsonParserUtil.getStringArray(StringDecrypter.decryptString(new byte[]{}, 198), render);
            // A null or empty list leaves colors null rather than an empty array.
            if (colors != null && !colors.isEmpty()) {
                this.colors = new int[colors.size()];
                int index = 0;
                for (String color : colors) {
                    this.colors[index++] = ResourceUtil.parseColor(color);
                }
            }
        }
    }

    public int[] getColors() {
        return colors;
    }

    public int getRuleType() {
        return ruleType;
    }

    public int getRuleId() {
        return ruleId;
    }

    public String getRuleValue() {
        return ruleValue;
    }


    public void setColors(int[] colors) {
        this.colors = colors;
    }
}
