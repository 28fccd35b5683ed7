/*
 * Holds a process-wide snapshot of device and app identifiers for analytics reports. The public
 * fields keep their initial values until loadDeviceInfo copies results from DeviceInfoHelper,
 * AnalyticsManager and android.os.Build into them, so readers should call loadDeviceInfo on the
 * shared instance first. Apart from getInstance, the methods do not read those fields: each
 * fetches a fresh value from DeviceInfoHelper, AppConfigManager, MmkvStore, ConfigStore,
 * DeviceIdHelper or the system locale on every call.
 */
package app.sdk.analytics.device;

import android.os.Build;
import android.text.TextUtils;

import com.config.ConfigStore;
import com.device.DeviceInfoHelper;

import java.util.Locale;

import app.analytics.report.AnalyticsManager;
import app.settings.store.AppConfigManager;
import app.util2.MmkvStore;
import app.bootstrap.DeviceIdHelper;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class DeviceInfo {
    /**
     * Shared instance, created on the first getInstance call and returned on every later one.
     */
    public static DeviceInfo instance;
    public String appId = "";
    public String deviceToken = "";
    public String sdkVersion = "";
    // 渠道号
    public String channel = "";
    // 获取设备厂商
    public String manufacturer = "";
    // 手机IMEI号
    public String imei = "";
    // 手机IMSI号，手机sim卡的唯一标识
    public String imsi = "";
    // 获取mac地址
    public String macAddress = "";
    /**
     * Starts from a decrypted constant and is not reassigned by loadDeviceInfo, so it keeps that
     * value unless set from outside.
     */
    public String userAgent = StringDecrypter.decryptString(new byte[]{}, 105);
    // 操作系统版本号
    public String osVersion = "";
    // 设备品牌 品牌名称
    public String brand = "";
    // 获取设备的型号
    public String model = "";
    /**
     * Initial value only; loadDeviceInfo replaces it with one of two other decrypted constants.
     */
    public String networkType = StringDecrypter.decryptString(new byte[]{}, 3);

    public String screenSize = "";
    /**
     * Not filled by loadDeviceInfo, and getSdkLevel reads MmkvStore instead of this field.
     */
    public int sdkLevel = 0;

    public DeviceInfo() {

    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public String getDeviceIdRaw() {
        return DeviceInfoHelper.getHashedIdInt();
    }

    public String getAndroidId() {
        return DeviceInfoHelper.getLibrarySdkId();
    }

    public String getNetworkType() {
        // Returns the value stored by AppConfigManager, not the networkType field filled by
        // loadDeviceInfo.
        return AppConfigManager.getInstance().getStoredString();
    }

    /**
     * Overwrites the descriptive fields in one pass, each with whatever the helper on its right
     * returns; appId, userAgent and sdkLevel are not touched here.
     */
    public void loadDeviceInfo() {
        // 获取device_token
        deviceToken = DeviceInfoHelper.getOrCreateRandomId();
        sdkVersion = AnalyticsManager.getInstance().getRetentionTag();
        // 获取渠道号
        channel = DeviceInfoHelper.getLibraryAdId();
        // 获取设备厂商
        manufacturer = DeviceInfoHelper.getDeviceId();
        // 获取IMEI号
        imei = DeviceInfoHelper.getOverrideDeviceId();
        // 获取IMSI号，sim卡唯一标识
        imsi = DeviceInfoHelper.getOaidHash();
        // 获取mac地址
        macAddress = DeviceInfoHelper.getVersionName();
        // 获取操作系统版本号
        osVersion = Build.VERSION.RELEASE;
        // 获取设备品牌
        brand = android.os.Build.BRAND;
        // 获取设备型号
        model = Build.MODEL;
        screenSize = DeviceInfoHelper.getPackageName();
        // Only a network type code of exactly 2 selects the first constant; every other code,
        // including unexpected ones, selects the second.
        networkType = DeviceInfoHelper.getNetworkTypeCode() == 2 ? StringDecrypter.decryptString(new byte[]{}, 226)
                : StringDecrypter.decryptString(new byte[]{}, 138);
    }

    public String getVersionKey() {
        return DeviceInfoHelper.getVersionKey();
    }
    public String getUmengZid(){
        // Needs AnalyticsManager's context to be set before this is called, since it is passed
        // straight to AppConfigManager.
        return AppConfigManager.getInstance().getStoredId(AnalyticsManager.getInstance().context);
    }
    // 获取运营商类型
    public String getCarrierTypeString() {
        // Turns the int carrier type into its decimal text, for example 1 becomes "1".
        return String.valueOf(DeviceInfoHelper.getCarrierType());
    }
    // 获取运营商名
    public String getOperatorName() {
        return DeviceInfoHelper.getStoredStringV();
    }
    public String getCarrier() {
        return DeviceInfoHelper.getWifiSsid();
    }
    public String getSimSerial() {
        // A missing key reads as the empty-string default instead of null.
        return MmkvStore.getString(StringDecrypter.decryptString(new byte[]{}, 176), "");
    }
    public String getSimState() {
        return MmkvStore.getString(StringDecrypter.decryptString(new byte[]{}, 33), "");
    }
    public String getStoredOaid() {
        return DeviceInfoHelper.getStoredOaidC();
    }
    public String getCachedHardwareId() {
        return DeviceInfoHelper.getCachedHardwareId();
    }
    public String getMmkvStoredString() {
        return DeviceInfoHelper.getMmkvStoredStringA(AnalyticsManager.getInstance().context);
    }
    public String getStoredHashC() {
        return DeviceInfoHelper.getStoredHashC();
    }
    public int getLocaleCountry() {
        return DeviceInfoHelper.getStoredIntB();
    }
    public String getStoredStringA() {
        return DeviceInfoHelper.getStoredStringA();
    }
    // 获取用户手机所在region(国家代码)，未存储时取系统默认
    public String getCountry() {
        // A stored region that is missing or empty falls back to the system locale's country, so a
        // device set to en_US yields "US"; the result can still be empty when the locale has no
        // country.
        String country = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 232), "");
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country;
    }
    // 获取编码后的设备id
    public String getEncodedDeviceId(){
        return DeviceIdHelper.getInstance().getEncodedId();
    }
    // 获取配置信息
    public String getFetchedConfig(){
        return ConfigStore.fetchConfig(StringDecrypter.decryptString(new byte[]{}, 103));
    }
    public int getSdkLevel(){
        // Falls back to 0 when nothing is stored; this value is kept apart from the sdkLevel
        // field.
        return MmkvStore.getInt(StringDecrypter.decryptString(new byte[]{}, 220), 0);
    }
}
