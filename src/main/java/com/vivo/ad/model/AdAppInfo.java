/*
 * Turns one app-advertisement JSON object into typed fields in the constructor and exposes them
 * through getters, with toString giving a labelled dump of some of them. The same object is passed
 * to the base class first, and the base class's getPlainDesc ends the toString output. The class
 * has no setters, so every value comes from the JSON the instance was built from. The adType
 * argument only picks the allowed-networks value passed to the parser.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.util.ArrayList;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdAppInfo extends AdDetailInfo {
    private String appName;
    private int autoInstall;
    private int category;
    private String description;
    private String developer;
    private String downloadUrl;
    private int enabled;
    /**
     * Filled from the JSON in the constructor, with 127 or 511 passed to the parser depending on
     * adType.
     */
    private int allowedNetworks;
    private String iconUrl2;
    private String imageUrl;
    private String logoUrl;
    private long mTimestamp;
    private String packageName2;
    private List<Permission> permissions;
    private String privacyUrl;
    private float score;
    private int sortOrder;
    private String title2;
    private int type;
    private String versionName;
    private String trackUrl;
    private int versionCode2;
    private String appData;

    public AdAppInfo(JSONObject object, int adType) {
        super(object);
        // The -1 written here is the same value the parser call below is given for this field, so
        // sortOrder reads -1 either way when the key gives no other number.
        this.sortOrder = -1;
        // Every key string is built at run time by a StringDecrypter or StringDecoder call rather
        // than written as a literal, so the JSON key names cannot be read from this source.
        this.title2 = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 221), object);
        this.mTimestamp = JsonParserUtil.getLong(StringDecoder.decode(new byte[]{}, 219), object);
        this.type = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 212), object);
        this.packageName2 = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 126), object);
        this.developer = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 137), object);
        this.appData = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 216), object);
        this.privacyUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 214), object);
        // The third argument depends on the ad type: adType 2 passes 127, and any other value, for
        // example 1, passes 511.
        this.allowedNetworks = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 110), object, adType == 2 ? 127 : 511);
        // score is a float, and 0.0f is passed alongside its key.
        this.score = JsonParserUtil.getFloat(StringDecoder.decode(new byte[]{}, 195), object, 0.0f);
        this.appName = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 186), object);
        this.category = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 211), object);
        this.versionName = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 6), object);
        this.sortOrder = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 126), object, -1);
        this.versionCode2 = JsonParserUtil.getInt(StringDecrypter.decryptString(new byte[]{}, 181), object, 0);
        this.enabled = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 18), object, 0);
        this.iconUrl2 = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 22), object);
        this.downloadUrl = JsonParserUtil.getString(StringDecrypter.decryptString(new byte[]{}, 119), object);
        this.description = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 86), object);
        this.imageUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 202), object);
        this.logoUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 164), object);
        this.trackUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 156), object);
        // The list is created before the array lookup, so getPermissions returns an empty list
        // rather than null when the array is absent.
        this.permissions = new ArrayList();
        JSONArray jsonArray = JsonParserUtil.getJSONArray(StringDecrypter.decryptString(new byte[]{}, 76), object);
        if (jsonArray != null) {
            for (int index = 0; index < jsonArray.length(); index++) {
                // Each element gets its own try block, so one bad entry is dropped without
                // stopping the loop. For example, in an array whose second element is a plain
                // string, getJSONObject throws for that element and the other two still become
                // Permission objects.
                try {
                    this.permissions.add(new Permission(jsonArray.getJSONObject(index)));
                } catch (Exception e) {
                }
            }
        }
        this.autoInstall = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 98), object, 0);
    }

    /**
     * Returns the logoUrl field, the same value getExtraParam returns. The title2 field is read
     * through getTitle2.
     */
    @Override // com.vivo.ad.model.AdDetailInfo
    public String getTitle() {
        return this.logoUrl;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public String getPackageName2() {
        return this.packageName2;
    }

    public String getDescription() {
        return this.description;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public int getAllowedNetworks() {
        return this.allowedNetworks;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getTitle2() {
        return this.title2;
    }

    public String getDeveloper() {
        return this.developer;
    }

    public int getVersionCode() {
        return this.versionCode2;
    }

    public int getStatus() {
        return type;
    }

    public int getId() {
        return category;
    }

    public String getExtraParam() {
        return logoUrl;
    }

    public String getAppData() {
        return appData;
    }

    /**
     * Returns the list held by this object itself, so anything a caller adds or removes changes
     * this instance's permissions.
     */
    public List<Permission> getPermissions() {
        return this.permissions;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getIconUrl2() {
        return this.iconUrl2;
    }

    public float getScore() {
        return this.score;
    }

    public long getTimestamp() {
        return this.mTimestamp;
    }

    @Override
    public String toString() {
        // Includes title, timestamp, type, developer, privacy URL, networks, score, name, category
        // and version fields. It leaves out permissions, the URLs other than the privacy URL,
        // package name, description, appData and the enabled and auto-install flags.
        return StringDecrypter.decryptString(new byte[]{}, 249) + this.title2 + "'" + StringDecoder.decode(new byte[]{}, 89) + this.mTimestamp + StringDecrypter.decryptString(new byte[]{}, 33) + this.type + StringDecrypter.decryptString(new byte[]{}, 142) + this.developer + "'" + StringDecrypter.decryptString(new byte[]{}, 148) + this.privacyUrl + "'" + StringDecrypter.decryptString(new byte[]{}, 5) + this.allowedNetworks + StringDecoder.decode(new byte[]{}, 138) + this.score + StringDecoder.decode(new byte[]{}, 241) + this.appName + StringDecrypter.decryptString(new byte[]{}, 199) + this.category + StringDecoder.decode(new byte[]{}, 204) + this.versionName + StringDecrypter.decryptString(new byte[]{}, 246) + this.versionCode2 + StringDecoder.decode(new byte[]{}, 147) + getPlainDesc() + "}";
    }

    public String getPrivacyUrl() {
        return this.privacyUrl;
    }

    public String getTrackUrl() {
        return this.trackUrl;
    }

    /**
     * Any nonzero value counts as enabled, so 1, 2 and -1 all return true.
     */
    public boolean isEnabled() {
        return this.enabled != 0;
    }

    /**
     * Only exactly 1 counts, so a stored 2 makes isEnabled-style checks true but this one false.
     */
    public boolean isAutoInstall() {
        return this.autoInstall == 1;
    }
}
