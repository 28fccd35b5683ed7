/*
 * Holds an app's name, icon URL, developer and version, plus two string lists of image URLs and
 * click URLs, all read from one JSON object. toString joins the four text fields with separators
 * from StringDecrypter and StringDecoder and closes with a brace; the lists are left out of it.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

public class AppInfo implements Serializable {

    private String name;

    private String iconUrl;

    private String developer;

    private String version;

    /**
     * The constructor replaces this empty ArrayList with whatever getStringArray returns, so the
     * empty list lasts only until then; the same holds for clickUrls.
     */
    private List<String> imageUrls = new ArrayList<>();

    private List<String> clickUrls = new ArrayList<>();

    public AppInfo(JSONObject jsonObject) {
        name = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 150), jsonObject);
        iconUrl = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 254), jsonObject);
        developer = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 182), jsonObject);
        version = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 118), jsonObject);
        imageUrls = JsonParserUtil.getStringArray(StringDecoder.decodeString(new byte[]{}, 246), jsonObject);
        clickUrls = JsonParserUtil
            .getStringArray(StringDecrypter.decryptString(new byte[]{}, 71), jsonObject);
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public List<String> getClickUrls() {
        return clickUrls;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // name, iconUrl, developer and version are each followed by a single-quote character, and
        // the text between them comes from the decoder calls.
        return StringDecrypter.decryptString(new byte[]{}, 198) +
                name + '\'' +
                StringDecoder.decodeString(new byte[]{}, 245) +
                iconUrl + '\'' +
                StringDecoder.decodeString(new byte[]{}, 176) +
                developer + '\'' +
                StringDecrypter.decryptString(new byte[]{}, 73) +
                version + '\'' +
                '}';
    }
}
