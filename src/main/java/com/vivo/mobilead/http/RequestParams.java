/*
 * Builds request URLs and fills a parameter map with device, app and privacy-gated values.
 * appendParam and replaceParams call each other: a value that splits into several pieces is
 * appended as its first piece. The rest is parsed by parseQuery into key/value pairs, and those
 * are appended in turn through replaceParams, so nested query-like values end up flat in the URL.
 * fillDeviceInfo writes into a map the caller supplies, passing most values through urlEncode, and
 * filterParams copies only chosen keys out of such a map.
 */
package com.vivo.mobilead.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.PrivacyPolicyManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class RequestParams {
    /**
     * Empty key list returned by getKeys; passed to filterParams it always yields an empty map.
     */
    private static String[] keys = new String[]{
    };

    /**
     * Appends each entry whose key is non-null through appendParam, in the map's iteration order,
     * which is unspecified for the HashMap that parseQuery returns. A null url or map returns url
     * unchanged, while an empty map still reaches the final marker check.
     */
    public static String replaceParams(String url, Map<String, String> maps) {
        if (url == null || maps == null) {
            return url;
        }

        for (Map.Entry<String, String> entry : maps.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (key != null) {
                url = appendParam(url, key, value);
            }
        }

        // If url lacks one decoded marker, the first match of a second decoded string is swapped
        // for a third; replaceFirst reads its first argument as a regular expression. This check
        // runs again at every nested replaceParams call.
        if (!url.contains(StringDecrypter.decryptString(new byte[]{}, 12))) {
            url = url.replaceFirst(StringDecoder.decryptString(new byte[]{}, 110), StringDecoder.decryptString(new byte[]{}, 30));
        }
        return url;
    }

    /**
     * Appends a decoded prefix, the key, a decoded joiner and the value to url. Key and value are
     * URL-encoded with a decoded charset name, and if encoding throws, the raw text is kept and
     * the trace printed. A null value is appended as the text null, because string concatenation
     * renders it that way.
     */
    private static String appendEncodedParam(String url, String key, String value) {
        if (key == null) {
            return url;
        }
        try {
            key = URLEncoder.encode(key, StringDecoder.decryptString(new byte[]{}, 182));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value != null) {
            try {
                value = URLEncoder.encode(value, StringDecrypter.decryptString(new byte[]{}, 80));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        url += StringDecoder.decryptString(new byte[]{}, 123);
        url += key;
        url += StringDecoder.decryptString(new byte[]{}, 35);
        url += value;
        return url;
    }

    /**
     * Collects pairs captured by a decoded regex, with group 1 as key and group 2 as value. A
     * later match with the same key overwrites the earlier one. A null or blank query gives an
     * empty map.
     */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> maps = new HashMap<String, String>();
        if (query != null && query.trim().length() > 0) {
            String regex = StringDecrypter.decryptString(new byte[]{}, 236);
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(query);
            while (m.find()) {
                maps.put(m.group(1), m.group(2));
            }
        }
        return maps;
    }

    /**
     * A null or empty key leaves url unchanged. A non-blank value is split on a decoded delimiter,
     * which String.split reads as a regex. With two or more pieces, the first is appended under
     * key and the rest is parsed back into pairs and appended through replaceParams; otherwise the
     * whole value, even null or blank, is appended.
     */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return url;
        }

        String[] separat = null;
        if (value != null && value.trim().length() > 0) {
            separat = value.split(StringDecrypter.decryptString(new byte[]{}, 218));
        }

        if (separat != null && separat.length > 1) {
            url = appendEncodedParam(url, key, separat[0]);

            // Skips the first piece plus exactly one character, so this assumes the delimiter
            // matched a single character. Example: a first piece 3 characters long gives the
            // substring starting at index 4.
            String query = value.substring(separat[0].length() + 1);

            Map<String, String> queryMap = parseQuery(query);

            // The recursion ends because each parsed value is a substring of the remainder, which
            // is strictly shorter than value.
            url = replaceParams(url, queryMap);

            return url;
        } else {
            return appendEncodedParam(url, key, value);
        }
    }

    /**
     * Fills paramMap in place; a null map does nothing. Build and time values are always added,
     * values needing the SDK context only when AdSdkManager has one, and several privacy values
     * only when PrivacyPolicyManager returns non-empty text. Any exception stops filling at that
     * point and is printed, so the map can be left partly filled.
     */
    public static void fillDeviceInfo(Map<String, String> paramMap) {
        if (paramMap == null) {
            return;
        }
        try {
            paramMap.put(StringDecoder.decryptString(new byte[]{}, 73), urlEncode(Build.VERSION.RELEASE));
            paramMap.put(StringDecoder.decryptString(new byte[]{}, 33), urlEncode(String.valueOf(Build.VERSION.SDK_INT)));
            paramMap.put(StringDecoder.decryptString(new byte[]{}, 102), urlEncode(String.valueOf(Build.MANUFACTURER)));
            // Wall-clock milliseconds, read fresh on each call.
            paramMap.put(StringDecoder.decryptString(new byte[]{}, 49), urlEncode(String.valueOf(System.currentTimeMillis())));
            paramMap.put(StringDecoder.decryptString(new byte[]{}, 176), SystemUtils.getProductName());

            Context context = AdSdkManager.getInstance().getContext();
            if (context != null) {
                paramMap.put(StringDecoder.decryptString(new byte[]{}, 225), urlEncode(String.valueOf(DeviceInfo.getInstance(context).getVersionCode())));
                paramMap.put(StringDecrypter.decryptString(new byte[]{}, 165), urlEncode(String.valueOf(DeviceInfo.getInstance(context).getBuildId())));
                paramMap.put(StringDecoder.decryptString(new byte[]{}, 127), urlEncode(DeviceInfo.getInstance(context).getPackageName()));
                paramMap.put(StringDecoder.decryptString(new byte[]{}, 127), String.valueOf(DeviceInfo.getInstance(context).getOsFlag()));
                paramMap.put(StringDecoder.decryptString(new byte[]{}, 200), String.valueOf(DeviceInfo.getInstance(context).getNetworkFlag()));
                // Network type from NetworkUtils, kept apart from DeviceInfo's own network type
                // added further down.
                int networkType = NetworkUtils.getNetworkType(AdSdkManager.getInstance().getContext());
                String urlNetworkType = urlEncode(String.valueOf(networkType));
                paramMap.put(StringDecrypter.decryptString(new byte[]{}, 161), urlNetworkType);
                paramMap.put(StringDecrypter.decryptString(new byte[]{}, 30), urlEncode(DeviceInfo.getInstance(context).getDeviceKey()));

                paramMap.put(StringDecoder.decryptString(new byte[]{}, 139), PrivacyPolicyManager.getInstance().getStorageInfo());

                String locale = DeviceInfo.getInstance(context).getLocale();
                if (!TextUtils.isEmpty(locale)) {
                    paramMap.put(StringDecrypter.decryptString(new byte[]{}, 112), urlEncode(locale));
                }
                String macInfo = PrivacyPolicyManager.getInstance().getMacInfo();
                if (!TextUtils.isEmpty(macInfo)) {
                    paramMap.put(StringDecoder.decryptString(new byte[]{}, 129), urlEncode(macInfo));
                }

                paramMap.put(StringDecrypter.decryptString(new byte[]{}, 125), DeviceInfo.getInstance(context).getDeviceId());
                paramMap.put(StringDecoder.decryptString(new byte[]{}, 139), String.valueOf(DeviceInfo.getInstance(context).getBootTime()));
                paramMap.put(StringDecoder.decryptString(new byte[]{}, 124), String.valueOf(DeviceInfo.getInstance(context).getNetworkType()));
                paramMap.put(StringDecrypter.decryptString(new byte[]{}, 180), DeviceInfo.getInstance(context).getUserAgent());
            }

            // Fixed values, added whether or not a context exists.
            paramMap.put(StringDecoder.decryptString(new byte[]{}, 247), String.valueOf(6151));
            paramMap.put(StringDecrypter.decryptString(new byte[]{}, 57), StringDecoder.decryptString(new byte[]{}, 233));
            paramMap.put(StringDecrypter.decryptString(new byte[]{}, 239), String.valueOf(3));
            paramMap.put(StringDecoder.decryptString(new byte[]{}, 82), StringDecoder.decryptString(new byte[]{}, 89));
            paramMap.put(StringDecrypter.decryptString(new byte[]{}, 202), urlEncode(String.valueOf(AdSdkManager.getInstance().getMediaInfo())));

            // Starts empty, so without a context the replacement branch below is always taken.
            String imei = "";

            if (context != null) {
                imei = PrivacyPolicyManager.getInstance().getImeiInfo();
            }

            // imei为空或无效时使用替代值
            if (TextUtils.isEmpty(imei) || StringDecrypter.decryptString(new byte[]{}, 252).equals(imei)) {
                // An empty IMEI, or one equal to a decoded sentinel, is replaced by the configured
                // value, and when a context exists the permission result is stored as 1 or 0.
                imei = AdConfigManager.getInstance().getReplacementImei();

                if (context != null) {
                    int permission;
                    // checkSelfPermission is available from API 23; older versions check a decoded
                    // permission name for this process id and uid through checkPermission.
                    if (Build.VERSION.SDK_INT >= 23) {
                        permission = context.checkSelfPermission(StringDecoder.decryptString(new byte[]{}, 95));
                    } else {
                        permission = context.checkPermission(StringDecoder.decryptString(new byte[]{}, 234),
                                Process.myPid(), Process.myUid());
                    }
                    boolean hasPermission = permission == PackageManager.PERMISSION_GRANTED;

                    paramMap.put(StringDecrypter.decryptString(new byte[]{}, 94), String.valueOf(hasPermission ? 1 : 0));
                }
            }

            paramMap.put(StringDecrypter.decryptString(new byte[]{}, 207), urlEncode(imei));
            paramMap.put(StringDecrypter.decryptString(new byte[]{}, 142), urlEncode(PrivacyPolicyManager.getInstance().getAndroidIdInfo()));

            // A dpi of 0 is left out, and the getter is called a second time to get the stored
            // value.
            if (com.vivo.mobilead.util.DeviceUtil.getScreenDpi() != 0) {
                paramMap.put(StringDecrypter.decryptString(new byte[]{}, 26), String.valueOf(com.vivo.mobilead.util.DeviceUtil.getScreenDpi()));
            }

            // The app list is stored without URL encoding, unlike most entries.
            String appInfo = PrivacyPolicyManager.getInstance().getAppListInfo();
            if (!TextUtils.isEmpty(appInfo)) {
                paramMap.put(StringDecoder.decryptString(new byte[]{}, 146), appInfo);
            }

            String latLon = PrivacyPolicyManager.getInstance().getLocationInfo();
            if (!TextUtils.isEmpty(latLon)) {
                paramMap.put(StringDecoder.decryptString(new byte[]{}, 55), urlEncode(latLon));

                // Start time is added only together with a non-empty location and a context.
                if (context != null) {
                    paramMap.put(StringDecrypter.decryptString(new byte[]{}, 28), String.valueOf(DeviceInfo.getInstance(context).getStartTime()));
                }
            }

            paramMap.put(StringDecrypter.decryptString(new byte[]{}, 93), PrivacyPolicyManager.getInstance().getNetworkInfo());
            paramMap.put(StringDecrypter.decryptString(new byte[]{}, 206), PrivacyPolicyManager.getInstance().getStorageInfo());
            paramMap.put(StringDecrypter.decryptString(new byte[]{}, 215), PrivacyPolicyManager.getInstance().getTypeInfo());


            paramMap.put(StringDecrypter.decryptString(new byte[]{}, 131), String.valueOf(PrivacyPolicyManager.getInstance().getPersonalRecommendFlag()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * URL-encodes value with a decoded charset name. On any failure, including a null value that
     * makes URLEncoder throw, the input comes back unchanged, so null stays null.
     */
    private static String urlEncode(String value) {
        try {
            value = URLEncoder.encode(value, StringDecoder.decryptString(new byte[]{}, 105));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns a new map with only those entries of before whose keys are listed in keys. Listed
     * keys absent from before are skipped, and a present key with a null value is copied as null.
     * Null or empty inputs give an empty map, and before is never changed.
     */
    public static Map<String, String> filterParams(Map<String, String> before, String[] keys) {
        Map<String, String> after = new HashMap<String, String>();
        if (before == null || before.isEmpty() || keys == null || keys.length <= 0) {
            return after;
        }
        for (String key : keys) {
            if (before.containsKey(key)) {
                after.put(key, before.get(key));
            }
        }
        return after;
    }

    /**
     * Returns the shared array itself, so a caller's changes are seen by every later caller.
     */
    public static String[] getKeys() {
        return keys;
    }
}
