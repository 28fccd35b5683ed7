/*
 * Builds, reads and clears WebView cookies for trusted URLs through the shared CookieManager.
 * syncCookieToStat pulls two named values out of the cookie stored for a page and writes them back
 * as a signed set of device and product cookies, and reportSession adds platform, package, version
 * and channel entries and writes them to a fixed URL. The two parse methods split the stored
 * cookie into a name-to-value map and copy chosen entries into OrderInfo or AdReportRequest
 * objects. buildCookieParams must finish all other entries before it signs the map, so the
 * signature covers them.
 */
package com.vivo.unionsdk.cookie;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.ic.SystemUtils;
import com.vivo.sdkplugin.report.AdReportRequest;
import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.cache.ExtendedIdInfo;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.pay.OrderInfo;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class CookieUtils {
    /**
     * Returns false without touching cookies when the context is null, the URL is not trusted, or
     * no cookie is stored for it; otherwise it always writes the signed parameters and returns
     * true, even if neither named value was found.
     */
    public static boolean syncCookieToStat(Context context, String url) {
        if (context == null || !WebPageDialog.isTrustedUrl(url)) {
            return false;
        }
        String cookie = getCookie(url);
        if (TextUtils.isEmpty(cookie)) {
            return false;
        }
        String separator = StringDecoder.decode(new byte[0], 110);
        String[] entries = cookie.split(separator);
        String primaryValue = "";
        String secondaryValue = "";
        // Each entry is split into name and value; entries that split into anything other than
        // exactly two parts are skipped, names are trimmed but values are not, and a later match
        // overwrites an earlier one.
        for (String entry : entries) {
            if (!TextUtils.isEmpty(entry)) {
                String pairSeparator = StringDecoder.decode(new byte[0], 188);
                String[] pair = entry.split(pairSeparator);
                if (pair.length == 2) {
                    String name = pair[0];
                    if (TextUtils.equals(name.trim(), StringDecrypter.decryptString(new byte[0], 117))) {
                        primaryValue = pair[1];
                    } else if (TextUtils.equals(name.trim(), StringDecoder.decode(new byte[0], 194))) {
                        secondaryValue = pair[1];
                    }
                }
            }
        }
        // URLs containing a particular marker get their cookies written to a fixed replacement URL
        // instead of the page URL.
        if (url.contains(StringDecrypter.decryptString(new byte[0], 245))) {
            url = StringDecrypter.decryptString(new byte[0], 34);
        }
        setCookies(url, buildCookieParams(context, primaryValue, secondaryValue));
        return true;
    }

    /**
     * Does nothing for a null context or an untrusted URL. When syncCookieToStat succeeds, its
     * signed cookies are already written, so only the session fields below go into the map; when
     * it fails, the signed device parameters are built here with null values and sent together
     * with the session fields.
     */
    public static void reportSession(Context context, String url) {
        if (context == null || !WebPageDialog.isTrustedUrl(url)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (!syncCookieToStat(context, url)) {
            params = buildCookieParams(context, null, null);
        }
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecrypter.decryptString(new byte[0], 37), sdkInt);
        String release = Build.VERSION.RELEASE;
        params.put(StringDecrypter.decryptString(new byte[0], 26), release);
        String packageName = context.getPackageName();
        params.put(StringDecrypter.decryptString(new byte[0], 196), packageName);
        // The query value is copied only when the URL holds the marker and the parsed query map
        // contains the checked key.
        if (!TextUtils.isEmpty(url) && url.contains(StringDecoder.decode(new byte[0], 39))) {
            Map<String, String> uriQueryMap = UrlHelpers.getUriQueryMap(url);
            String queryKey = StringDecoder.decode(new byte[0], 202);
            if (uriQueryMap != null && uriQueryMap.containsKey(queryKey)) {
                String paramKey = StringDecoder.decode(new byte[0], 229);
                params.put(paramKey, uriQueryMap.get(StringDecoder.decode(new byte[0], 246)));
            }
        }
        // This flag is always sent as the text "0".
        String flagValue = String.valueOf(0);
        params.put(StringDecrypter.decryptString(new byte[0], 127), flagValue);
        String formatPackageVersion = Helpers.formatPackageVersion(context);
        params.put(StringDecoder.decode(new byte[0], 1), formatPackageVersion);
        String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
        params.put(StringDecoder.decode(new byte[0], 112), channelInfo);
        // The device type entry gets one of two fixed values depending on Helpers.isVivoMobile.
        if (Helpers.isVivoMobile()) {
            params.put(StringDecrypter.decryptString(new byte[0], 41), StringDecrypter.decryptString(new byte[0], 239));
        } else {
            params.put(StringDecrypter.decryptString(new byte[0], 41), StringDecoder.decode(new byte[0], 221));
        }
        params.put(StringDecoder.decode(new byte[0], 111), StringDecrypter.decryptString(new byte[0], 250));
        setCookies(StringDecoder.decode(new byte[0], 251), params);
    }

    /**
     * Builds an OrderInfo from three cookie values in constructor order; any name missing from the
     * cookie gives null, and a URL with no cookie gives all three as null.
     */
    public static OrderInfo parseLoginInfo(String url) {
        Map<String, String> cookieMap = parseCookieMap(url);
        String firstValue = cookieMap.get(StringDecoder.decode(new byte[0], 148));
        String secondKey = StringDecoder.decode(new byte[0], 166);
        String secondValue = cookieMap.get(secondKey);
        String thirdKey = StringDecoder.decode(new byte[0], 100);
        String thirdValue = cookieMap.get(thirdKey);
        return new OrderInfo(firstValue, secondValue, thirdValue);
    }

    /**
     * Copies user, token and open id cookie values into a new AdReportRequest and logs them;
     * missing names are null and are appended to the log text as "null".
     */
    public static AdReportRequest parseOrderInfo(String url) {
        Map<String, String> cookieMap = parseCookieMap(url);
        String openId = cookieMap.get(StringDecrypter.decryptString(new byte[0], 115));
        String userName = cookieMap.get(StringDecoder.decode(new byte[0], 13));
        String userId = cookieMap.get(StringDecoder.decode(new byte[0], 0));
        String token = cookieMap.get(StringDecoder.decode(new byte[0], 214));
        String subUserId = cookieMap.get(StringDecrypter.decryptString(new byte[0], 227));
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecrypter.decryptString(new byte[0], 170));
        sb.append(userId);
        sb.append(StringDecrypter.decryptString(new byte[0], 180));
        sb.append(userName);
        sb.append(StringDecoder.decode(new byte[0], 236));
        sb.append(token);
        sb.append(StringDecoder.decode(new byte[0], 136));
        sb.append(openId);
        LOG.d(StringDecrypter.decryptString(new byte[0], 232), sb.toString());
        AdReportRequest adReportRequest = new AdReportRequest();
        adReportRequest.setToken(token);
        adReportRequest.setUserId(userId);
        adReportRequest.setUserName(userName);
        adReportRequest.setOpenId(openId);
        // The sub-user id is set only when it differs from the user id, so a sub-user equal to the
        // main user is left unset.
        if (!TextUtils.equals(subUserId, userId)) {
            adReportRequest.setSubUserId(subUserId);
        }
        return adReportRequest;
    }

    /**
     * Every value is passed through ResourceStrings.encode before it is stored, including the two
     * cookie values and the elapsed-time string. The timestamp is SystemClock.elapsedRealtime, the
     * milliseconds since boot, so it is not a wall-clock time.
     */
    private static HashMap<String, String> buildCookieParams(Context context, String primaryValue, String secondaryValue) {
        HashMap<String, String> hashMap = new HashMap<>();
        addDeviceIds(hashMap, context);
        String productName = SystemUtils.getProductName();
        String productNameEncoded = ResourceStrings.encode(productName);
        hashMap.put(StringDecrypter.decryptString(new byte[0], 237), productNameEncoded);
        String secondaryEncoded = ResourceStrings.encode(secondaryValue);
        hashMap.put(StringDecrypter.decryptString(new byte[0], 188), secondaryEncoded);
        String primaryEncoded = ResourceStrings.encode(primaryValue);
        hashMap.put(StringDecrypter.decryptString(new byte[0], 114), primaryEncoded);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        String elapsedText = String.valueOf(elapsedRealtime);
        String encodedTime = ResourceStrings.encode(elapsedText);
        hashMap.put(StringDecoder.decode(new byte[0], 9), encodedTime);
        // The signature is computed from the map as it stands here, so it must stay the last entry
        // added; any entry put before this line is covered by it, and any put after is not.
        String signature = SignedParams.buildSignedQuery(context, hashMap);
        hashMap.put(StringDecrypter.decryptString(new byte[0], 26), signature);
        return hashMap;
    }

    /**
     * Returns an empty map, never null, when no cookie is stored for the URL. Keys are trimmed and
     * values kept as they are; an entry that splits into more or fewer than two parts is dropped,
     * and for a repeated name the last one wins.
     */
    private static Map<String, String> parseCookieMap(String url) {
        String cookie = getCookie(url);
        HashMap hashMap = new HashMap();
        if (TextUtils.isEmpty(cookie)) {
            return hashMap;
        }
        String separator = StringDecoder.decode(new byte[0], 86);
        String[] entries = cookie.split(separator);
        for (String entry : entries) {
            if (!TextUtils.isEmpty(entry)) {
                String pairSeparator = StringDecoder.decode(new byte[0], 45);
                String[] pair = entry.split(pairSeparator);
                if (pair.length == 2) {
                    hashMap.put(pair[0].trim(), pair[1]);
                }
            }
        }
        return hashMap;
    }

    /**
     * On API 28 and above the identifiers come from MiitIds; a null result still puts two keys
     * with empty values, and a result that is not an ExtendedIdInfo gets an empty extra-id entry.
     * Below API 28 none of these keys are added.
     */
    private static void addDeviceIds(HashMap<String, String> hashMap, Context context) {
        IdInfo deviceAvalidIds;
        if (Build.VERSION.SDK_INT >= 28) {
            deviceAvalidIds = MiitIds.getDeviceAvalidIds(context);
            if (deviceAvalidIds != null) {
                if (deviceAvalidIds instanceof ExtendedIdInfo) {
                    String extraId = ((ExtendedIdInfo) deviceAvalidIds).getExtraId();
                    String extraIdEncoded = ResourceStrings.encode(extraId);
                    String extraIdKey = StringDecoder.decode(new byte[0], 139);
                    hashMap.put(extraIdKey, extraIdEncoded);
                } else {
                    hashMap.put(StringDecrypter.decryptString(new byte[0], 158), "");
                }
                String vaid = deviceAvalidIds.getVaid();
                String encodedVaid = ResourceStrings.encode(vaid);
                String vaidKey = StringDecoder.decode(new byte[0], 108);
                hashMap.put(vaidKey, encodedVaid);
            } else {
                hashMap.put(StringDecoder.decode(new byte[0], 69), "");
                hashMap.put(StringDecrypter.decryptString(new byte[0], 215), "");
            }
        }
        // The IMEI is added only when the context is non-null, the default shared preferences hold
        // true for the checked key, and the device runs below API 29.
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecrypter.decryptString(new byte[0], 189), false) && Build.VERSION.SDK_INT < 29) {
            String imei = SystemUtils.getImei(context);
            String encodedImei = ResourceStrings.encode(imei);
            hashMap.put(StringDecrypter.decryptString(new byte[0], 239), encodedImei);
        }
    }

    /**
     * On API 21 and above removeAllCookies runs asynchronously with no callback; older releases
     * use the deprecated synchronous removeAllCookie. flush then writes the cookie store's current
     * state to persistent storage.
     */
    @TargetApi(21)
    public static void clearAllCookies() {
        CookieManager instance = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            instance.removeAllCookies(null);
        } else {
            instance.removeAllCookie();
        }
        instance.flush();
    }

    /**
     * Skips the write for a null URL, a null map or an empty map. Cookie acceptance is switched on
     * before writing, and each map entry is set as its own cookie string of key, separator, value
     * and suffix; a null value is appended by StringBuilder as the text "null".
     */
    private static void setCookies(String url, Map<String, String> map) {
        if (url == null || map == null || map.size() <= 0) {
            return;
        }
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            StringBuilder sb = new StringBuilder();
            sb.append(key);
            sb.append(StringDecoder.decode(new byte[0], 71));
            sb.append(value);
            sb.append(StringDecrypter.decryptString(new byte[0], 254));
            String cookieValue = sb.toString();
            instance.setCookie(url, cookieValue);
        }
    }

    /**
     * Returns CookieManager's stored cookie header for the URL, which is null when there are no
     * cookies for it.
     */
    public static String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}
