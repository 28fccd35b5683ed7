/*
 * Holds one pending report: its target url and referer, creation time, retry and expiry counters,
 * and the ad, app, slot and token details that travel with it. Callers build it with one of the
 * two constructors and fill the rest through setters. The short constructor stamps the current
 * time and fixed defaults, while the long one takes every timing and retry field as given.
 * parsePageId derives a page id from the url and keeps it in a field. replaceMacros is a static
 * helper that fills placeholder keys in a url from a map.
 */
package com.vivo.mobilead.cache;

import android.text.TextUtils;

import com.vivo.mobilead.manager.AdStatManager;
import com.vivo.mobilead.model.ModelConstants.AdData;
import com.vivo.mobilead.util.LogUtil;

import java.util.Map;

import app.util2.Logger;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ReportInfo
{
    private int type;
    private long timestamp;
    private String url;
    private String referer;
    private int priority;
    private AdData adData;
    private String appId;
    private String sdkVersion;
    private String extra;
    private String adId;
    private String slotId;
    private long expireTime;
    private int retryCount;
    /**
     * Starts true, so a report counts as enabled until setEnabled(false) is called.
     */
    private boolean enabled = true;

    private int status;
    private int resultCode = 0;
    private String token;
    private String pageId;

    public ReportInfo(String url, String referer)
    {
        this.url = url;
        this.referer = referer;
        this.timestamp = System.currentTimeMillis();
        // A new report gets type 1, zero retries and an expire time of -1. The six-argument
        // constructor lets the caller supply all four of these values instead.
        this.type = 1;
        this.retryCount = 0;
        this.expireTime = -1L;
    }

    
    public ReportInfo(String url, String referer, long timestamp, int type, int retryCount, long expireTime)
    {
        this.url = url;
        this.referer = referer;
        this.timestamp = timestamp;
        this.type = type;
        this.retryCount = retryCount;
        this.expireTime = expireTime;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    public int getPriority()
    {
        return priority;
    }

    // Takes up to three characters following the marker in the url as page id.
    public String parsePageId()
    {
        if (!TextUtils.isEmpty(this.url) && this.url.contains(StringDecoder.decodeString(new byte[] {}, 229)))
        {
            int pageIdIndex = 6 + this.url.indexOf(StringDecrypter.decryptString(new byte[] {}, 112));

            int pageIdLength = 3;

            // Takes the rest of the url when a three-character window would reach or pass its last
            // index. With a url of length 20, a start of 17 gives substring(17), which is three
            // characters, and a start of 16 gives substring(16, 19).
            if (pageIdIndex + pageIdLength > this.url.length() - 1) {
                this.pageId = this.url.substring(pageIdIndex);
            } else {
                this.pageId = this.url.substring(pageIdIndex, pageIdIndex + pageIdLength);
            }


            LogUtil.logInfo(StringDecoder.decodeString(new byte[] {}, 158), StringDecrypter.decryptString(new byte[] {}, 190) + this.pageId);
        }
        // When the url is empty or the contains check fails, the field is left unchanged. It stays
        // null until a parse succeeds, and otherwise keeps the value from an earlier call.
        return this.pageId;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setAdId(String adId)
    {
        this.adId = adId;
    }

    public void setSlotId(String slotId)
    {
        this.slotId = slotId;
    }

    public String getAppId()
    {
        return appId;
    }

    public String getSdkVersion()
    {
        return sdkVersion;
    }

    public String getExtra()
    {
        return extra;
    }

    public int getType()
    {
        return type;
    }

    public AdData getAdData()
    {
        return adData;
    }

    public String getToken()
    {
        return token;
    }

    public String getAdId()
    {
        return adId;
    }

    public int getRetryCount()
    {
        return retryCount;
    }

    public long getExpireTime()
    {
        return this.expireTime;
    }

    public String getSlotId()
    {
        // Never returns null: a null or empty slot id comes back as the empty string.
        return TextUtils.isEmpty(slotId) ? "" : slotId;
    }

    public String getUrl()
    {
        return this.url;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    @Override
    public String toString()
    {
        // The text includes url, referer and token, so any log of this string carries them.
        return StringDecoder.decodeString(new byte[] {}, 73) + this.expireTime + StringDecrypter.decryptString(new byte[] {}, 145) + this.url + StringDecoder.decodeString(new byte[] {}, 2) + this.timestamp + StringDecoder.decodeString(new byte[] {}, 108) + this.type + StringDecrypter.decryptString(new byte[] {}, 149) + this.retryCount + StringDecrypter.decryptString(new byte[] {}, 41) + this.referer + StringDecrypter.decryptString(new byte[] {}, 176) + this.token + StringDecrypter.decryptString(new byte[] {}, 77) + this.sdkVersion + StringDecoder.decodeString(new byte[] {}, 74) + this.adId + StringDecoder.decodeString(new byte[] {}, 192) + this.status + StringDecrypter.decryptString(new byte[] {}, 142) + this.resultCode + StringDecoder.decodeString(new byte[] {}, 113) + this.pageId + StringDecoder.decodeString(new byte[] {}, 72) + this.slotId + StringDecoder.decodeString(new byte[] {}, 53);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public int getStatus() {
        return this.status;
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
    }

    public void setResultCode(int resultCode) {this.resultCode = resultCode;}

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getReferer() {
        return this.referer;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static String replaceMacros(String oidUrl, Map<String, String> params)
    {
        // A null map returns the url unchanged. Entries with a null or empty value are skipped, so
        // their placeholders stay in the url.
        if (params == null) {
            return oidUrl;
        }
        String valueParam;
        // Each replacement works on the output of the previous one, in the map's iteration order.
        for (String key : params.keySet()) {
            valueParam = params.get(key);
            if (!TextUtils.isEmpty(valueParam)) {
                oidUrl = AdStatManager.replaceMacro(oidUrl, key, valueParam);
            }
        }
        Logger.logDebugMessage(StringDecoder.decodeString(new byte[] {}, 254), StringDecoder.decodeString(new byte[] {}, 56) + oidUrl);
        return oidUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
