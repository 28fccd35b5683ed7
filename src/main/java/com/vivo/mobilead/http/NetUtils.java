/*
 * Static helpers for building and signing ad request URLs, with no shared state. parseQueryParams
 * splits a query string into a key/value map. requestWithLog, signWithExtraParams and putSignature
 * pass that map (or a caller's map) with the URL to RequestSigner.sign. appendQueryParam then
 * attaches the result as a URL-encoded parameter. fillTemplate replaces markers in a tracking URL
 * with click, video and region values. The other methods flatten response headers, turn a map into
 * JSON, install an SSL socket factory and copy streams.
 */
package com.vivo.mobilead.http;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.AdRegion;
import com.vivo.mobilead.cache2.IoUtils;
import com.vivo.mobilead.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

/**! @brief
 * 帮助类
 */
public class NetUtils extends BaseRequest {
    /**! @fn urlEncode
     * @brief url编码
     *
     * @param url:url.
     */
    public static String urlEncode(String url) {
        // The charset name is decoded at runtime. Any failure, including an NPE from a null url,
        // is logged, and the input is returned unencoded, so a null url yields null.
        try {

            return URLEncoder.encode(url,
                    StringDecrypter.decryptString(new byte[]{}, 98));
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(
                    StringDecrypter.decryptString(new byte[]{}, 227),
                    StringDecrypter.decryptString(new byte[]{}, 244),
                    e);
            return url;
        }
    }

    /**! @fn requestWithLog
     * @brief 为链接追加签名参数
     *
     * @param url        :url.
     */
    public static String requestWithLog(String url) {
        String signature;
        String request;
        // Values are URL-decoded before signing, so the signature covers decoded values while the
        // URL keeps its encoded form.
        HashMap parameterPairs = NetUtils.parseQueryParams(url, true);
        try {
            signature = RequestSigner.sign(StringDecoder.decode(new byte[]{}, 23), url,
                    parameterPairs);
            LogUtil.logInfo(StringDecrypter.decryptString(new byte[]{}, 153),
                    StringDecrypter.decryptString(new byte[]{}, 22) + signature);
            // The signature is URL-encoded inside appendQueryParam. If signing throws, the catch
            // falls through and the original URL goes out unsigned.
            request = NetUtils.appendQueryParam(url,
                    StringDecrypter.decryptString(new byte[]{}, 189),
                    signature);
            return request;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**! @fn getHeaderParam
     * @brief 读取header字段中的参数值
     *
     * @param headers      :headers.
     * @param defaultValue :未找到时的返回值.
     */
    public static String getHeaderParam(Map<String, String> headers, String defaultValue) {
        // headers must be non-null; a missing entry returns defaultValue.
        String header = headers.get(StringDecrypter.decryptString(new byte[]{}, 44));
        if (header != null) {
            // String.split treats the decoded separator as a regular expression.
            String[] parts = header.split(StringDecoder.decode(new byte[]{}, 238));
            // 跳过第一段，只在其后的参数中查找
            for (int i = 1; i < parts.length; i++) {
                // Each segment is trimmed and split. Only segments that split into exactly two
                // pieces are compared, and the first matching name wins.
                String[] pair = parts[i].trim().split(StringDecrypter.decryptString(new byte[]{}, 4));
                if (pair.length == 2 && pair[0]
                        .equals(StringDecrypter.decryptString(new byte[]{}, 127))) {
                    return pair[1];
                }
            }
        }
        return defaultValue;
    }

    /**! @fn signWithExtraParams
     * @brief 合并两组query参数后计算签名
     *
     * @param url         :url.
     * @param decodeUrl   :是否解码url参数.
     * @param extra       :附加参数.
     * @param decodeExtra :是否解码附加参数.
     */
    public static String signWithExtraParams(String url, boolean decodeUrl, String extra, boolean decodeExtra) {
        // Each string is parsed with its own decode flag. The extra string may be a bare query,
        // because parseQueryParams treats input without the URL marker as the query itself.
        HashMap parameterPairs = NetUtils.parseQueryParams(url, decodeUrl);
        HashMap extraPairs = NetUtils.parseQueryParams(extra, decodeExtra);
        String signature = "";
        try {
            // parseQueryParams always returns a map, never null, so the merge runs every time. On
            // a duplicate key, putAll lets the extra value replace the URL's value.
            if (parameterPairs != null && extraPairs != null)
                parameterPairs.putAll(extraPairs);
            // If signing fails, the method returns "" instead of throwing.
            signature = RequestSigner.sign(StringDecoder.decode(new byte[]{}, 255), url,
                    parameterPairs);
            LogUtil.logInfo(StringDecrypter.decryptString(new byte[]{}, 54),
                    StringDecrypter.decryptString(new byte[]{}, 209) + signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }

    /**! @fn putSignature
     * @brief 计算签名并放入参数表
     *
     * @param url    :url.
     * @param params :params.
     */
    public static void putSignature(String url, Map<String, String> params) {
        try {
            // The map is signed as the caller passed it. The signature is stored only after sign
            // succeeds, so on failure the map is left unchanged.
            String signature = RequestSigner.sign(StringDecrypter.decryptString(new byte[]{}, 120), url,
                    params);
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 230),
                    StringDecrypter.decryptString(new byte[]{}, 67) + signature);
            // params must be mutable; an unmodifiable map makes put throw, and the catch swallows
            // it, so the signature is silently missing.
            params.put(StringDecrypter.decryptString(new byte[]{}, 164), signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**! @fn appendQueryParam
     * @brief 附加请求参数
     *
     * @param url      :url.
     * @param key      : key.
     * @param value    : value.
     */
    public static String appendQueryParam(String url, String key, String value) {
        // The URL is tested for a decoded marker, and one of two decoded joiner pairs is chosen
        // for the key and value. Only the value is URL-encoded; key goes in as given.
        return url.contains(StringDecrypter.decryptString(new byte[]{}, 166))
                ? url + StringDecrypter.decryptString(new byte[]{}, 243) + key
                + StringDecrypter.decryptString(new byte[]{}, 46) + urlEncode(value)
                : url + StringDecrypter.decryptString(new byte[]{}, 136) + key
                + StringDecrypter.decryptString(new byte[]{}, 179) + urlEncode(value);
    }

    /**! @fn parseQueryParams
     * @brief 请求链接query参数值
     *
     * @param url   :url.
     * @param encode: 是否解码.
     */
    public static HashMap parseQueryParams(String url, boolean encode) {
        String query;
        HashMap parameterPairs = new HashMap();
        // A null or empty url gives an empty map.
        if (TextUtils.isEmpty(url))
            return parameterPairs;
        if (url.contains(StringDecrypter.decryptString(new byte[]{}, 241))) {
            try {
                // split drops trailing empty strings. If the marker ends the URL, index 1 does not
                // exist, and the caught exception leaves an empty query. When the marker occurs
                // more than once, only the text between the first two is used.
                query = url.split(StringDecoder.decode(new byte[]{}, 97))[1];
            } catch (Exception e) {
                e.printStackTrace();
                query = "";
            }
        } else {
            // Input without the marker is taken as a bare query string.
            query = url;
        }
        // If the query is empty or lacks the pair separator, the map stays empty, even for a
        // single pair.
        if ((TextUtils.isEmpty(query))
                || (!query.contains(StringDecoder.decode(new byte[]{}, 47))))
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 1),
                    StringDecrypter.decryptString(new byte[]{}, 4));
        else {
            String[] kvPairs = query.split(StringDecrypter.decryptString(new byte[]{}, 17));
            for (String kv : kvPairs) {
                // Without a limit, split keeps only the second piece as the value, so "a=b=c"
                // stores b. A trailing separator is dropped, so "a=" has length 1 and stores "".
                String[] kvSplit = kv.split(StringDecrypter.decryptString(new byte[]{}, 46));

                if (kvSplit.length > 1) {
                    if (TextUtils.isEmpty(kvSplit[1]))
                        kvSplit[1] = "";
                    String value = kvSplit[1];
                    // Despite its name, encode turns on URL-decoding. If decoding fails, the raw
                    // value is kept.
                    if (encode) {
                        try {
                            value = URLDecoder.decode(value, StringDecoder.decode(new byte[]{}, 209));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Duplicate keys keep the last value.
                    parameterPairs.put(kvSplit[0], value);
                } else if (kvSplit.length == 1) {
                    // An empty segment, for example between "&&", splits to [""] and stores an
                    // empty key with an empty value.
                    parameterPairs.put(kvSplit[0], "");
                }
            }
        }
        return parameterPairs;
    }

    /**! @fn base64Encode
     * @brief base64编码
     *
     * @param data:data.
     */
    public static String base64Encode(String data) {
        try {
            // Flag 2 is Base64.NO_WRAP, so the output has no line breaks.
            byte[] tempData = Base64.encode(data.getBytes(), 2);
            // On failure, including a null data, the input is returned unencoded.
            return new String(tempData, StringDecoder.decode(new byte[]{}, 189));
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 116),
                    StringDecoder.decode(new byte[]{}, 3), e);
            return data;
        }
    }

    /**! @fn identity
     * @brief 同原值
     */
    public static String identity(String key) {
        return key;
    }

    /**! @fn fillTemplate
     * @brief 链接地址中宏替换
     *
     * @param regionValue        : region.
     * @param x                  : x.
     * @param y                  : y.
     * @param velocityX          : velocityX.
     * @param velocityY          : velocityY.
     * @param startWidth         : start width.
     * @param startHeight        ：start height.
     * @param clickAreaWidth     ：clickAreaWidth.
     * @param clickAreaHeight    :clickAreaHeight.
     * @param clickTimes         ：clickTimes.
     * @param time               : time.
     * @param special            ：special.
     * @param template           ：template.
     * @param videoShowTime      : videoShowTime.
     * @param videoTotalTime     ：videoTotalTime.
     * @param reportReason       ：reportReason.
     * @param clickUpTime        : clickUpTime.
     * @param source             ：source.
     */
    public static String fillTemplate(String template, long time, int clickTimes, float x, float y, final float velocityX, final float velocityY, final float startWidth, final float startHeight, final float clickAreaWidth, final float clickAreaHeight, AdRegion regionValue, int reportReason, String videoShowTime, String videoTotalTime, String clickUpTime, String special, String source) {
        // Markers are handled in a fixed order. Each block tests for one decoded marker and, if it
        // is present, replaces every occurrence of a decoded string. A later block also sees text
        // inserted by earlier ones. template must be non-null.
        String destUrl;
        String value2;
        destUrl = template;
        // The reason, the two video times, the click-up time and special are filled only when
        // reportReason is 2. For other reasons those markers stay in the URL.
        if (reportReason == 2) {
            if (destUrl.contains(StringDecoder.decode(new byte[]{}, 61))) {
                value2 = NetUtils.urlEncode(String.valueOf(reportReason));
                destUrl = destUrl.replace(
                        StringDecrypter.decryptString(new byte[]{}, 76),
                        value2);
            }

            if (destUrl.contains(
                    StringDecrypter.decryptString(new byte[]{}, 127))) {
                // A null time string makes urlEncode return null, and String.replace then throws
                // NullPointerException, so these values must be non-null when their marker is
                // present.
                value2 = NetUtils.urlEncode(videoShowTime);
                destUrl = destUrl.replace(
                        StringDecoder.decode(new byte[]{}, 13),
                        value2);
            }

            if (destUrl.contains(
                    StringDecrypter.decryptString(new byte[]{}, 185))) {
                value2 = NetUtils.urlEncode(videoTotalTime);
                destUrl = destUrl.replace(StringDecoder.decode(new byte[]{}, 19),
                        value2);
            }

            if (destUrl.contains(
                    StringDecoder.decode(new byte[]{}, 211))) {
                value2 = NetUtils.urlEncode(clickUpTime);
                destUrl = destUrl.replace(StringDecoder.decode(new byte[]{}, 247), value2);
            }

            if (destUrl
                    .contains(StringDecoder.decode(new byte[]{}, 207)))
            {
                value2 = NetUtils.urlEncode(special);
                destUrl = destUrl.replace(StringDecrypter.decryptString(new byte[]{}, 133), value2);
            }

        }

        if (destUrl.contains(StringDecrypter.decryptString(new byte[]{}, 171))) {
            // Only time and clickTimes among the numeric values are URL-encoded. For example, time
            // 1500 becomes "1500".
            value2 = NetUtils.urlEncode(String.valueOf(time));
            destUrl = destUrl.replace(StringDecrypter.decryptString(new byte[]{}, 236),
                    value2);
        }

        if (destUrl.contains(StringDecoder.decode(new byte[]{}, 102))) {
            value2 = NetUtils.urlEncode(String.valueOf(clickTimes));
            destUrl = destUrl.replace(StringDecrypter.decryptString(new byte[]{}, 93),
                    value2);
        }

        if (destUrl
                .contains(StringDecrypter.decryptString(new byte[]{}, 88)))
        {
            // Floats are inserted with String.valueOf and are not encoded. For example, 12.5f
            // becomes "12.5", and 3f becomes "3.0".
            value2 = String.valueOf(velocityX);
            destUrl = destUrl.replace(StringDecrypter.decryptString(new byte[]{}, 92), value2);
        }

        if (destUrl
                .contains(StringDecoder.decode(new byte[]{}, 185)))
        {
            value2 = String.valueOf(velocityY);
            destUrl = destUrl.replace(
                    StringDecoder.decode(new byte[]{}, 137),
                    value2);
        }

        if (destUrl.contains(StringDecrypter.decryptString(new byte[]{}, 182))) {
            value2 = String.valueOf(x);
            destUrl = destUrl.replace(StringDecoder.decode(new byte[]{}, 41), value2);
        }

        if (destUrl.contains(StringDecoder.decode(new byte[]{}, 61))) {
            value2 = String.valueOf(y);
            destUrl = destUrl.replace(StringDecoder.decode(new byte[]{}, 179), value2);
        }

        if (destUrl.contains(StringDecrypter.decryptString(new byte[]{}, 92))) {
            value2 = String.valueOf(startWidth);
            destUrl = destUrl.replace(StringDecrypter.decryptString(new byte[]{}, 116), value2);
        }

        if (destUrl.contains(StringDecoder.decode(new byte[]{}, 242))) {
            value2 = String.valueOf(startHeight);
            destUrl = destUrl.replace(StringDecrypter.decryptString(new byte[]{}, 108), value2);
        }

        if (destUrl
                .contains(StringDecrypter.decryptString(new byte[]{}, 160)))
        {
            value2 = String.valueOf(clickAreaWidth);
            destUrl = destUrl.replace(StringDecrypter.decryptString(new byte[]{}, 77), value2);
        }

        if (destUrl.contains(StringDecoder.decode(new byte[]{}, 169))) {
            value2 = String.valueOf(clickAreaHeight);
            destUrl = destUrl.replace(StringDecoder.decode(new byte[]{}, 195), value2);
        }

        if (regionValue != null) {
            if (destUrl.contains(
                    StringDecrypter.decryptString(new byte[]{}, 196))) {
                // The region's validity is inserted as "true" or "false". Its sizes come from the
                // AdRegion getters.
                value2 = Boolean.toString(regionValue.isValid());
                destUrl = destUrl.replace(StringDecrypter.decryptString(new byte[]{}, 221),
                        value2);
            }

            if (destUrl.contains(StringDecoder.decode(new byte[]{}, 178))) {
                value2 = String.valueOf(regionValue.getMinHeight());
                destUrl = destUrl.replace(StringDecoder.decode(new byte[]{}, 239),
                        value2);
            }

            if (destUrl.contains(StringDecoder.decode(new byte[]{}, 164))) {
                value2 = String.valueOf(regionValue.getMinWidth());
                destUrl = destUrl.replace(
                        StringDecrypter.decryptString(new byte[]{}, 139),
                        value2);
            }

            if (destUrl.contains(StringDecrypter.decryptString(new byte[]{}, 150))) {
                value2 = String.valueOf(regionValue.getHeight());
                destUrl = destUrl.replace(StringDecrypter.decryptString(new byte[]{}, 202),
                        value2);
            }

            if (destUrl.contains(StringDecoder.decode(new byte[]{}, 86))) {
                value2 = String.valueOf(regionValue.getWidth());
                destUrl = destUrl.replace(StringDecrypter.decryptString(new byte[]{}, 196),
                        value2);
            }

        } else {
            // Without a region, only one marker is filled, with "false"; the size markers are left
            // unreplaced.
            if (destUrl.contains(StringDecrypter.decryptString(new byte[]{}, 17))) {
                value2 = Boolean.toString(false);
                destUrl = destUrl.replace(StringDecoder.decode(new byte[]{}, 176),
                        value2);
            }

        }

        // source is inserted raw, not URL-encoded, and only when it is non-empty.
        if (destUrl.contains(StringDecoder.decode(new byte[]{}, 66)) && (!TextUtils.isEmpty(source)))
            destUrl = destUrl.replace(StringDecrypter.decryptString(new byte[]{}, 80), source);

        return destUrl;
    }

    /**! @fn mapToJson
     * @brief map转json
     *
     * @param params：params.
     */
    public static String mapToJson(HashMap<String, String> params) {
        JSONObject result = new JSONObject();
        // A null or empty map gives "", not "{}".
        if (params == null || params.size() == 0)
            return "";
        try {
            for (Map.Entry<String, String> entry : params
                    .entrySet()) {
                String keyit = entry.getKey();
                String valueit = entry.getValue();
                // Entries whose key or value is null or empty are left out of the JSON.
                if (!TextUtils.isEmpty(keyit) && !TextUtils.isEmpty(valueit)) {
                    try {
                        result.put(keyit, valueit);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If any put fails, the whole result becomes "", not a partial object.
                        return "";
                    }
                }
            }
        } catch (Exception e) {
        }
        return result.toString();
    }

    /**! @fn flattenHeaders
     * @brief header编辑
     *
     * @param header :header.
     */
    public static Map<String, String> flattenHeaders(Map<String, List<String>> header) {
        Map result = new HashMap();
        if (header == null || header.size() == 0)
            return result;
        for (Map.Entry<String, List<String>> entry : header
                .entrySet()) {
            // HttpURLConnection header maps hold the status line under a null key, which is
            // skipped here.
            if (entry.getKey() != null) {
                // Only the first value of each header is kept, so repeated headers lose their
                // later values. An empty value list makes get(0) throw.
                result.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return result;
    }

    /**! @fn applyTrustAllSocketFactory
     * @brief 设置使用默认信任管理的SSL套接字工厂
     *
     * @param conn   :conn.
     */
    public static void applyTrustAllSocketFactory(HttpsURLConnection conn) {
        try {
            // The protocol name passed to SSLContext is decoded at runtime.
            SSLContext sslContext = SSLContext.getInstance(StringDecoder.decode(new byte[]{}, 247));
            // Null key managers, trust managers and random source make the context use the
            // platform defaults, so certificates are still checked by the default trust store.
            sslContext
                    .init(null,
                            null,
                            null);
            // Call this before the connection is opened, because the factory is used when the
            // connection connects. Any error is swallowed, and the connection keeps its previous
            // factory.
            conn.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
    }

    /**
     * Reads the stream to its end in 8192-byte chunks. The caller keeps ownership of in, because
     * it is not closed here, and a read failure propagates after the finally block.
     */
    public static byte[] readAllBytes(InputStream in) throws IOException {
        int bufferSize = 8192;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[bufferSize];
        try {
            while (true) {
                int len = in.read(buffer, 0, bufferSize);
                if (len == -1) {
                    break;
                }
                outputStream.write(buffer, 0, len);
            }
        } finally {
            outputStream.flush();
        }
        if (outputStream.toByteArray() != null) {
            // toByteArray returns a new copy of everything written.
            return outputStream.toByteArray();
        } else {
            return new byte[0];
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. input is not closed, but output
     * is flushed and closed in finally even when a read or write fails, so output cannot be reused
     * afterwards.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        try {
            while (true) {
                int len = input.read(buffer, 0, bufferSize);
                if (len == -1) {
                    break;
                }
                output.write(buffer, 0, len);
            }
        } finally {
            if (output != null) {
                try {
                    // Exceptions from flush are ignored so that the close below still runs.
                    output.flush();
                } catch (Exception e) {
                }
                IoUtils.closeQuietly(output);
            }
        }
    }
}
