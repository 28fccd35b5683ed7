/*
 * Collects app and device details once into a process-wide singleton and serves them through
 * getters. The constructor reads the package name and version data, then two version codes from
 * AdIntentUtil and the bar heights joined into a device key. It goes on to the start time, a
 * locale string, a user-agent value and the boot time. Any exception stops the remaining steps and
 * leaves their fields at 0 or null. Most getters return these cached values, while getDeviceId and
 * getNetworkType query DeviceUtil with the stored context on every call.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class DeviceInfo {

    /**
     * Kept from the first getInstance call and reused by the getters that query DeviceUtil on each
     * call.
     */
    private Context context;

    private static DeviceInfo instance;

    private int versionCode;

    private String buildId;

    private int osFlag;

    private String deviceKey;

    private long startTime;

    private String userAgent;

    private int networkFlag;

    private String packageName;
    private long bootTime;

    private String locale;

    private DeviceInfo(Context context) {
        this.context = context;
        try {
            packageName = context.getPackageName();
            this.versionCode = DeviceUtil.AppInfo.getVersionCode();
            buildId = DeviceUtil.AppInfo.getVersionName();

            osFlag = AdIntentUtil.getVersionCode(this.context, StringDecoder.decodeString(new byte[] { (byte) 0xb5, (byte) 0xda, (byte) 0xb7, (byte) 0x99, (byte) 0xfb, (byte) 0x99, (byte) 0xf2, (byte) 0xdc, (byte) 0xbd, (byte) 0xcd, (byte) 0xbd, (byte) 0xce, (byte) 0xba, (byte) 0xd5, (byte) 0xa7, (byte) 0xc2 }, 214));
            networkFlag = AdIntentUtil.getVersionCode(this.context, StringDecoder.decodeString(new byte[] {  },0x67));

            String statusBarHeight = String.valueOf(DeviceUtil.getStatusBarHeight());
            String navigationBarHeight = String.valueOf(DeviceUtil.getNavigationBarHeight());
            String separate = StringDecoder.decodeString(new byte[] {  }, 0xc);
            // A status bar of 24 and a navigation bar of 48 give "24", then the decoded separator,
            // then "48".
            this.deviceKey = statusBarHeight + separate + navigationBarHeight;

            // Captured during construction, so it marks the first getInstance call in the process.
            startTime = System.currentTimeMillis();

            Locale locale = this.context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // Country is appended only when present, so a locale with only a language yields just
            // the language code.
            if (!TextUtils.isEmpty(country)) {
                this.locale = language + StringDecrypter.decryptString(new byte[] {  }, 0x44) + country;
            } else {
                this.locale = language;
            }
            DeviceUtil.getSystemSettingInt(context);
            userAgent = DeviceUtil.getVivoCommandOutput();
            DeviceUtil.getBatteryLevel(context);
            bootTime = DeviceUtil.getElapsedRealtime_();
        } catch (Exception e) {
            LogUtil.logInfoWithThrowable(StringDecoder.decodeString(new byte[] {  }, 0x40), StringDecrypter.decryptString(new byte[] {  }, 0xaf), e);
        }
    }

    /**
     * Synchronized so that concurrent first calls build a single instance. A Context passed after
     * the first call is ignored.
     */
    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getBuildId() {
        return buildId;
    }

    public int getOsFlag() {
        return osFlag;
    }

    /**
     * Not cached: it calls DeviceUtil with the stored context each time.
     */
    public String getDeviceId() {
        return DeviceUtil.getBatteryLevel(context);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getBootTime() {
        return bootTime;
    }

    public int getNetworkFlag() {
        return networkFlag;
    }

    public String getLocale() {
        return locale;
    }

    /**
     * Not cached: it reads through DeviceUtil on every call.
     */
    public int getNetworkType() {
        return DeviceUtil.getSystemSettingInt(context);
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getPackageName() {
        return packageName;

    }
}
