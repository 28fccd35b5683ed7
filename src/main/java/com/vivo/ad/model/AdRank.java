/*
 * Carries a label, a priority and a weight read from JSON, with no fallback values given to the
 * reads. Instances sort by priority alone, so two ranks with equal priority but a different weight
 * or label compare as 0.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

public class AdRank implements Comparable<AdRank>, Serializable {

    private String label;

    private int priority;

    private int weight;

    public AdRank(JSONObject jsonObject) {
        weight = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 116), jsonObject);
        priority = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 239), jsonObject);
        label = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 60), jsonObject);
    }

    public int getPriority() {
        return priority;
    }

    public int getWeight() {
        return weight;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return StringDecrypter.decryptString(new byte[]{}, 195) +
                weight +
                StringDecoder.decodeString(new byte[]{}, 107) +
                priority + '\'' +
                StringDecrypter.decryptString(new byte[]{}, 16) +
                label + '\'' +
                '}';
    }

    @Override
    public int compareTo(AdRank o) {
        // The subtraction gives ascending order: priority 2 against 5 returns -3, so the rank with
        // priority 2 sorts first.
        return getPriority() - o.getPriority();
    }
}
