/*
 * Answers questions about the device and app, all through the context SdkManager holds. Hardware
 * and build values come from Build; network, battery, audio and SIM state come from system
 * services; identifiers and named settings come from MMKV. Identifiers fall back in a chain:
 * getOverrideDeviceId takes a stored override, otherwise getDeviceId, which takes the Android ID,
 * otherwise a random UUID made once and stored. The network, SIM and Wi-Fi readers catch failures
 * and return 0 or "" instead of throwing. startDelayedPrefetch runs the first identifier work on a
 * thread pool ahead of use.
 */
package com.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

import java.util.Locale;
import java.util.UUID;

import app.analytics.core2.SdkManager;
import app.settings.store.ThreadPoolManager;
import app.util2.ChannelInfo;
import app.util2.DeviceUtils;
import app.util2.HashUtils;
import app.util2.MmkvStore;

/**
 * The device's and app's identifiers and state, and the values the app keeps about them (in MMKV,
 * under "device." keys). Named settings (getConfigValue) are kept the same way.
 */
public class DeviceInfoHelper {

    /**
     * stored and store put this before every key, so "oaid" is kept as "device.oaid"; the int
     * accessors add it themselves.
     */
    private static final String PREFIX = "device.";

    /**
     * Asked anew on each call, so SdkManager must already hold a context before any method here
     * runs.
     */
    private static Context context() {
        return SdkManager.getInstance().getContext();
    }

    private static String stored(String key) {
        // Returns "" when nothing is kept. An empty stored value can't be told from none, and
        // callers treat both as absent.
        return MmkvStore.getString(PREFIX + key, "");
    }

    private static void store(String key, String value) {
        MmkvStore.putString(PREFIX + key, value);
    }

    // ---- identifiers

    public static String getAndroidId() {
        String id = DeviceUtils.getAndroidId(context());
        // Maps null to "" so that callers can test with isEmpty.
        return id == null ? "" : id;
    }

    public static String getOaid() {
        return stored("oaid");
    }

    public static String getOaidHash() {
        // The hash changes whenever either the stored OAID or the Android ID changes.
        return HashUtils.md5Hex(getOaid() + getAndroidId());
    }

    /**
     * synchronized so that two first calls on different threads can't each create and store a
     * different UUID; once one is stored, every later call returns it.
     */
    public static synchronized String getOrCreateRandomId() {
        String id = stored("random_id");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            store("random_id", id);
        }
        return id;
    }

    public static String getDeviceId() {
        String id = getAndroidId();
        // For example, a device whose Android ID reads empty gets the stored random UUID, the same
        // one on each call.
        return id.isEmpty() ? getOrCreateRandomId() : id;
    }

    public static String getOverrideDeviceId() {
        String id = stored("override_id");
        return id.isEmpty() ? getDeviceId() : id;
    }

    public static String getHashedIdInt() {
        // The mask clears the sign bit so the text never starts with a minus: a hashCode of -5
        // becomes 2147483643.
        return String.valueOf(getDeviceId().hashCode() & 0x7fffffff);
    }

    public static String getLibraryAdId() {
        return stored("ad_id");
    }

    public static String getLibrarySdkId() {
        return stored("sdk_id");
    }

    public static String getCachedHardwareId() {
        return Build.HARDWARE;
    }

    public static String getSerial() {
        return Build.SERIAL;
    }

    // The tags added to an id before it is hashed: nothing in the tree gives them, so they add nothing
    public static String getSerialTag() {
        return "";
    }

    public static String getIdTag() {
        return "";
    }

    public static String getVendor() {
        return Build.MANUFACTURER;
    }

    public static String getVendorId(String defValue) {
        String id = stored("vendor_id");
        return id.isEmpty() ? defValue : id;
    }

    public static String getPrimaryId() {
        return getOaid();
    }

    public static String getSecondaryId() {
        return getAndroidId();
    }

    public static String getLegacyId() {
        // A null from DeviceUtils becomes "".
        String imei = DeviceUtils.getDeviceImei(context());
        return imei == null ? "" : imei;
    }

    public static String getCandidateId() {
        return stored("candidate_id");
    }

    public static String getFallbackId() {
        return getOrCreateRandomId();
    }

    // ---- app and device state

    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (Exception e) {
            // An empty PackageInfo keeps callers going. Its versionName is null, which
            // getVersionName turns into "null", and its version code reads 0.
            return new PackageInfo();
        }
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static String getVersionName() {
        return String.valueOf(packageInfo().versionName);
    }

    public static String getAppVersion() {
        return String.valueOf(packageInfo().getLongVersionCode());
    }

    public static String getVersionKey() {
        // For example, version name 2.1.0 and version code 45 give "2.1.0_45".
        return getVersionName() + "_" + getAppVersion();
    }

    public static String getGameId() {
        return getPackageName();
    }

    public static String getChannelName() {
        return ChannelInfo.getChannel(context());
    }

    public static String getTrackingId() {
        return ChannelInfo.getChannelId(context());
    }

    public static String getTrackingChannel() {
        return ChannelInfo.getChannelCode(context());
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    /** 1: Wi-Fi, 2: mobile, 0: none or other. */
    public static int getNetworkTypeCode() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that isn't connected, gives 0.
            if (info == null || !info.isConnected()) {
                return 0;
            }
            // Any other connected type, such as Ethernet, also gives 0.
            return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The SIM operator's code (MCC+MNC), 0 when unknown. */
    public static int getCarrierType() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            // For example, "46000" gives 46000, and leading zeros are lost. An empty operator
            // string fails to parse and gives 0.
            return Integer.parseInt(tm.getSimOperator());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getWifiSsid() {
        try {
            WifiManager wm = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            // Returns the SSID as WifiInfo reports it, or "" when there is no connection info or
            // the lookup fails.
            return info == null ? "" : info.getSSID();
        } catch (Exception e) {
            return "";
        }
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static int getMusicVolume() {
        AudioManager am = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return am == null ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private static Intent batteryIntent() {
        // With a null receiver this returns the last sticky battery broadcast without registering
        // anything, so nothing needs unregistering.
        return context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static int getBatteryLevel() {
        Intent battery = batteryIntent();
        // Returns the raw level, not divided by EXTRA_SCALE; -1 when there is no broadcast or no
        // such extra.
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }

    public static int getBatteryStatus() {
        Intent battery = batteryIntent();
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    }

    /** Works the identifiers out once, off the main thread, so later reads find them stored. */
    public static void startDelayedPrefetch() {
        // Returns at once; the work runs on ThreadPoolManager's pool.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Creates and stores the random id when none exists yet.
                getOrCreateRandomId();
                getOaidHash();
            }
        });
    }

    // ---- named settings and stored values

    /** The setting kept under name, else defValue. */
    public static String getConfigValue(String name, String defValue) {
        String value = stored(name);
        // An empty stored value counts as missing and gives defValue.
        return value.isEmpty() ? defValue : value;
    }

    /** The endpoint or identifier kept under name (the setting), else defValue. */
    public static String encryptText(String name, String defValue) {
        // The same lookup as getConfigValue, returning the stored text as kept.
        return getConfigValue(name, defValue);
    }

    /** The JSON text kept under name, else "". */
    public static String buildKeyedHash(String name, String key) {
        // The same lookup, with "" as the default.
        return getConfigValue(name, "");
    }

    /** Adds key=value to the JSON object kept under "json". */
    public static void putJsonValue(String key, String value) {
        try {
            String json = stored("json");
            // Starts a new object when nothing is kept; put replaces an existing key.
            JSONObject object = json.isEmpty() ? new JSONObject() : new JSONObject(json);
            store("json", object.put(key, value).toString());
        } catch (Exception e) {
            // Stored text that isn't valid JSON ends up here, and the new pair is not stored.
            e.printStackTrace();
        }
    }

    public static String getStoredStringA() {
        return stored("a");
    }

    public static String getMmkvStoredStringA(Context context) {
        return stored("a");
    }

    public static String getStoredStringC() {
        return stored("c");
    }

    public static String getStoredStringJ() {
        return stored("j");
    }

    public static String getStoredStringK() {
        return stored("k");
    }

    public static String getStoredStringV() {
        return stored("v");
    }

    public static String getStoredStringX() {
        return stored("x");
    }

    public static String getStoredOaidB() {
        return stored("oaid_b");
    }

    public static String getStoredOaidC() {
        return stored("oaid_c");
    }

    public static String getStoredHashC() {
        return stored("hash_c");
    }

    public static String getStoredHashId() {
        return stored("hash_id");
    }

    public static String getStoredSerialId() {
        return stored("serial_id");
    }

    public static int getStoredIntB() {
        // Int values add PREFIX by hand because stored and store handle only strings; the result
        // is 0 when unset.
        return MmkvStore.getInt(PREFIX + "int_b", 0);
    }

    public static void setStoredIntC(int value) {
        MmkvStore.putInt(PREFIX + "int_c", value);
    }

    public static void setStoredStringB(String value) {
        store("b", value);
    }

    public static void setStoredStringD(String value) {
        store("d", value);
    }

    public static void setStoredStringE(String value) {
        store("e", value);
    }

    public static void setStoredStringF(String value) {
        store("f", value);
    }

    public static void setStoredStringH(String value) {
        store("h", value);
    }

    public static void setStoredStringI(String value) {
        store("i", value);
    }

    public static void setStoredStringO(String value) {
        store("o", value);
    }

    public static void setStoredStringR(String value) {
        store("r", value);
    }

    public static void setStoredStringS(String value) {
        store("s", value);
    }

    public static void setStoredStringU(String value) {
        store("u", value);
    }

    // ---- helpers

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            // Null gives "" rather than throwing.
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Two lowercase digits per byte, so {0x0a, -1} gives "0aff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        // Null or odd-length input, such as "abc", gives an empty array; a pair that isn't hex
        // throws out of the method.
        if (hex == null || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair is parsed in base 16 and cast to a byte, so "ff" gives 255 and then -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Opens the store page of packageName; false when no store takes it. */
    public static boolean launchMarketUrl(Activity activity, String packageName) {
        // Stores the activity in com.appstore.DeviceInfoHelper's static field, where it stays for
        // later calls, before asking that class to open the store page.
        com.appstore.DeviceInfoHelper.init(activity);
        return com.appstore.DeviceInfoHelper.launchFirstStore(packageName);
    }
}
