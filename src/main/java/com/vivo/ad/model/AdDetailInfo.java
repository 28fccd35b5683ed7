/*
 * Reads an app's detail data from a JSON object and exposes it through getters. getPlainDesc turns
 * the stored HTML description into plain text each time it is called, and toString joins every
 * field into one line for logging.
 */
package com.vivo.ad.model;

import android.text.Html;
import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

public class AdDetailInfo implements Serializable {

    private long updateTime;
    private String title;
    private String packageName;
    private String iconUrl;
    private int versionCode;
    private String htmlDesc;

    /**
     * Keys come from decoder calls. No defaults are passed here, so absent values take whatever
     * the parser returns by default.
     */
    public AdDetailInfo(JSONObject jsonObject) {
        this.updateTime = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 54), jsonObject);
        this.title = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 211), jsonObject);
        this.packageName = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 157), jsonObject);
        this.iconUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 85), jsonObject);
        this.versionCode = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 188), jsonObject);
        this.htmlDesc = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 81), jsonObject);

    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Markup is stripped through Html.fromHtml on every call, with no caching. A null or empty
     * description returns an empty string and never reaches fromHtml.
     */
    public String getPlainDesc() {
        if (!TextUtils.isEmpty(htmlDesc)) {
            return Html.fromHtml(htmlDesc).toString();
        } else {
            return "";
        }
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Joins decoded labels with each field value. The added quote characters close the
        // string-valued fields, and the final brace closes the whole record.
        return StringDecoder.decode(new byte[]{}, 231)  + updateTime +
                StringDecrypter.decryptString(new byte[]{}, 45) + title + '\'' +
                StringDecoder.decode(new byte[]{}, 17) + packageName + '\'' +
                StringDecrypter.decryptString(new byte[]{}, 174) + iconUrl + '\'' +
                StringDecrypter.decryptString(new byte[]{}, 220) + versionCode +
                StringDecrypter.decryptString(new byte[]{}, 104) + htmlDesc +
                '}';
    }
}
