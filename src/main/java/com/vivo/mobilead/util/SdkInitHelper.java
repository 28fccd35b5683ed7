/*
 * Wraps the GDTAdSdk ad library. initSdk starts the library only when both a context and an app id
 * are given, and setPrivacyAgreed passes the consent flag to GlobalSetting. collectAdParams builds
 * a map of request parameters in stages. A stage that throws returns the map as it stands, so keys
 * from later stages are left out.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import com.vivo.mobilead.manager.ConfigManager;

public class SdkInitHelper {
    public static void initSdk(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }
        GDTAdSdk.init(context, appId);
    }

    public static Map<String, String> collectAdParams(String appId) {
        Map<String, String> map = new HashMap<String, String>();
        // Four decoded keys are preset to empty strings, so the returned map holds them even when
        // appId is empty and nothing else is added.
        map.put(StringDecrypter.decryptString(new byte[]{}, 123),
                "");
        map.put(StringDecrypter.decryptString(new byte[]{}, 88),
                "");
        map.put(StringDecoder.decode(new byte[]{}, 82),
                "");
        map.put(StringDecoder.decode(new byte[]{}, 126),
                "");
        if (TextUtils.isEmpty(appId)) {
            return map;
        }
        try {
            // If the buyer id lookup throws, the map is returned without the SDK info, app id and
            // user tag entries.
            String value = GDTAdSdk.getGDTAdManger().getBuyerId(null);
            String keyBuyerID = StringDecrypter.decryptString(new byte[]{}, 41);
            map.put(keyBuyerID, value);
        } catch (Exception ignored) {
            return map;
        }
        try {
            // The SDK info and the app id are added in one stage; a failure in it also leaves out
            // the user tag.
            String sdkType = GDTAdSdk.getGDTAdManger().getSDKInfo(appId);
            String typeName = StringDecrypter.decryptString(new byte[]{}, 246);
            map.put(typeName, sdkType);
            String keyAppID = StringDecoder.decode(new byte[]{}, 249);
            map.put(keyAppID, appId);
        } catch (Exception ignored) {
            return map;
        }
        try {
            // This is the last stage, so a failure here leaves out only the user tag.
            String userTag = ConfigManager.getInstance().getUserTag();
            String keyUserTag = StringDecoder.decode(new byte[]{}, 18);
            map.put(keyUserTag, userTag);
        } catch (Exception ignored) {
        }
        return map;
    }

    public static void setPrivacyAgreed(boolean agreed) {
        GlobalSetting.setAgreePrivacyStrategy(agreed);
    }
}
