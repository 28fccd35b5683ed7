/*
 * Models a tree of nodes, each holding text fields and an optional list of child nodes, built
 * either through setters or by recursively parsing a JSONObject whose keys come from decoder calls
 * at run time.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;

import support.runtime.text.codec.decode.KeyDecoder;
import support.runtime.text.codec.decode.StringCipher;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdNode implements Serializable {
    /**
     * Stays null when the JSON has no child array or an empty one, so callers of getChildren must
     * handle null.
     */
    private ArrayList<AdNode> children;
    private String description;
    private String title;
    private String type;
    private String url;

    public AdNode() {
    }

    public ArrayList<AdNode> getChildren() {
        return this.children;
    }

    public String getType() {
        return this.type;
    }

    public String getDescription() {
        return this.description;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    // Reads the node's fields and, recursively, its child nodes from the JSON object.
    public AdNode(JSONObject json) {
        // Each key comes from a decoder call rather than a literal, and the value found is stored
        // as JsonParserUtil returns it.
        this.title = JsonParserUtil.getString(KeyDecoder.decryptString(new byte[0], 254), json);
        this.url = JsonParserUtil.getString(StringCipher.decodeString(new byte[0], 36), json);
        this.type = JsonParserUtil.getString(StringCipher.decodeString(new byte[0], 171), json);
        JSONArray childrenNodes = JsonParserUtil.getJSONArray(KeyDecoder.decryptString(new byte[0], 89), json);
        // A null or empty array leaves children null rather than an empty list.
        if (childrenNodes != null && childrenNodes.length() > 0) {
            this.children = new ArrayList();
            for (int i = 0; i < childrenNodes.length(); i++) {
                JSONObject child = childrenNodes.optJSONObject(i);
                // Entries that are not objects give null from optJSONObject and are skipped, so
                // the list can be shorter than the array; for example, three entries with one
                // number give two children.
                if (child != null) {
                    this.children.add(new AdNode(child));
                }
            }
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stores the list reference as given, with no null check.
     */
    public void setChildren(ArrayList<AdNode> children) {
        this.children = children;
    }
}
