/*
 * Report request that adds an enabled flag and an extra value to AdReportInfo and converts to and
 * from string maps: fromMap parses a map into a request and buildParams serialises one back. It
 * also exposes account-style accessors that store into the inherited ad fields, so setting one
 * changes the matching ad field and what buildParams emits.
 */
package com.vivo.sdkplugin.report;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class AdReportRequest extends AdReportInfo {

    /**
     * Stays false unless fromMap reads exactly the string 1 or setEnabled is called.
     */
    public boolean enabled = false;
    
    private String extraValue;

    /**
     * HashMap的参数转AdReportRequest
     */
    public static AdReportRequest fromMap(Map<String, String> params) {
        // params不为空而且大小大于0的情况下才解析数据
        if (null != params && params.size() > 0) {

            AdReportRequest adRequest = new AdReportRequest();

            // 1 代表上报点有效，0或其他值则无效
            String valueOfEnabled = params.get(StringDecoder.decode(new byte[]{}, 88));
            if (!TextUtils.isEmpty(valueOfEnabled)) {
                // Only the exact string 1 enables; 0, true or 01 all give false, while a missing
                // or empty value leaves the default false.
                adRequest.setEnabled(String.valueOf(1).equals(valueOfEnabled));
            }

            String extraIdValue = params.get(StringDecoder.decode(new byte[]{}, 126));
            if (!TextUtils.isEmpty(extraIdValue)) {
                adRequest.setExtraValue(extraIdValue);
            }
            
            // 从params读取数据转换为Info对象可设置的值
            fillFromMap(params, adRequest);

            return adRequest;
        } else {
            // 无法识别的广告数据
            LOG.e(StringDecoder.decode(new byte[]{}, 192), StringDecrypter.decryptString(new byte[]{}, 20));
        }

        // Reached only for a null or empty map, after the error is logged; callers must handle
        // null.
        return null;
    }

    public boolean hasSourceKey() {
        return !TextUtils.isEmpty(sourceKey);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Info对象转HashMap
     */
    public Map<String, String> buildParams() {

        Map<String, String> params = new HashMap<String, String>();
        // 1 代表上报点有效，0或其他值则无效
        String enabledValue = enabled ? String.valueOf(1) : String.valueOf(0);
        // The flag is always written, as 1 or 0, even when no other field is set.
        params.put(StringDecrypter.decryptString(new byte[]{}, 29), enabledValue);
        
        // Written before toParams runs, so if toParams writes the same key its value wins.
        if (!TextUtils.isEmpty(extraValue)) {
            String value = extraValue;
            params.put(StringDecrypter.decryptString(new byte[]{}, 207), value);
        }

        // 调用AdInfo的方法将数据放到params中
        toParams(params);

        return params;
    }

    /**
     * A non-empty sourceKey wins over appId; with sourceKey empty and appId a1 the result is a1.
     */
    public String getPreferredId() {
        if (!TextUtils.isEmpty(sourceKey)) {
            return sourceKey;
        }
        return appId;
    }

    /**
     * As a signed-in account (from the account pages or the service app): open id, token, nickname,
     * user id and, for a sub-account, its own id.
     */
    public String getOpenId() {
        // The open id is stored in appId, so it also becomes the AdInfoCache key and the appId
        // entry in buildParams.
        return appId;
    }

    public void setOpenId(String openId) {
        this.appId = openId;
    }

    public String getAuthToken() {
        return adSource;
    }

    public void setToken(String token) {
        this.adSource = token;
    }

    public String getNickname() {
        return adId;
    }

    public void setUserName(String userName) {
        this.adId = userName;
    }

    public void setUserId(String userId) {
        this.extraId = userId;
    }

    public void setSubUserId(String subUserId) {
        // Stored in sourceKey, so a sub-account id makes getPreferredId return it and makes the
        // resolved getters look it up in AdInfoCache.
        this.sourceKey = subUserId;
    }

    public String getRegion() {
        return region;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }


    @Override
    public String toString() {

        // Non-debug builds fall back to Object.toString, since AdReportInfo does not override it,
        // so no field values are printed.
        if (LOG.DEBUG) {
            return StringDecoder.decode(new byte[]{}, 239) + appId + StringDecrypter.decryptString(new byte[]{}, 117) + sourceKey
                    + StringDecoder.decode(new byte[]{}, 31) + extraId
                    + StringDecoder.decode(new byte[]{}, 194) + enabled
                    + StringDecrypter.decryptString(new byte[]{}, 193) + reportId + StringDecoder.decode(new byte[]{}, 14);
        } else {
            return super.toString();
        }
    }
}
