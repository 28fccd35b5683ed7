/*
 * Builds an HTTP request whose parameter map gets device info at construction, whose URL is
 * computed once and cached, and whose response body is parsed as JSON and handed to an optional
 * parser. For type 1, getUrl fills params into the base URL, tries to encrypt that URL with the
 * SecretCipher key, and appends a merged parameter string under one of two query names depending
 * on whether encryption succeeded. For other types the base URL is kept, and params are extended
 * with the map the cipher returns and passed to NetUtils.requestAndStoreResult. getHeaders returns
 * that same map, so getUrl's changes to params show up in the headers.
 */
package com.vivo.mobilead.http;

import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.SecretCipher;
import com.vivo.mobilead.util.VOpenLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.response.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedRequest extends AbstractRequest {
    /**
     * Shared, mutable map: filled in the constructor, changed by getUrl for non-type-1 requests,
     * and returned as the headers.
     */
    public HashMap<String, String> params;
    private ResponseParser parser;
    /**
     * URL built by the first getUrl call; it is reused while non-empty, so params changed
     * afterwards do not change the URL.
     */
    private String cachedResult;

    public EncryptedRequest(int type, String url, HashMap<String, String> params, ResponseListener responseListener, ResponseParser parser) {
        super(type, url, responseListener);

        this.params = params;
        this.parser = parser;
        // The loading flag decides whether getUrl attempts the cipher. Because it is set here,
        // encryption is tried unless the flag is cleared later.
        setLoading(true);

        // A null map is replaced with an empty one so that fillDeviceInfo and the later put and
        // remove calls always have a map.
        if (this.params == null) {
            this.params = new HashMap<String, String>();
        }
        RequestParams.fillDeviceInfo(this.params);
    }

    @Override
    public Object parseResponse(ResponseData responseData) throws RequestException {
        try {
            // Starting empty means a failed read does not abort. The empty body goes through the
            // same decoding and JSON steps.
            byte[] bytes = new byte[0];
            try {
                bytes = NetUtils.readAllBytes(responseData.inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String charset = NetUtils.resolveCharset(responseData.charset, StringDecoder.decode(new byte[]{}, 98));
            String resultStr = new String(bytes, charset);
            String decryptStr;
            JSONObject jsonObject;
            try {
                decryptStr = NetUtils.identity(resultStr);
                jsonObject = new JSONObject(decryptStr);
                LogUtil.logInfo(StringDecrypter.decryptString(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 180) + decryptStr);
            } catch (JSONException e) {
                LogUtil.logError(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 40), e);
                throw new RequestException(402120, StringDecoder.decode(new byte[]{}, 181));

            } catch (Exception e) {
                LogUtil.logError(StringDecrypter.decryptString(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 10), e);
                throw new RequestException(402121, StringDecrypter.decryptString(new byte[]{}, 87));
            }
            // Without a parser, a successfully parsed response yields null.
            return parser != null ? parser.parse(jsonObject) : null;
        } catch (UnsupportedEncodingException e) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 19), StringDecrypter.decryptString(new byte[]{}, 202), e);
        } catch (JSONException e) {
            LogUtil.logError(StringDecrypter.decryptString(new byte[]{}, 108), StringDecrypter.decryptString(new byte[]{}, 144), e);
        }
        throw new RequestException(402121, StringDecoder.decode(new byte[]{}, 57));
    }

    @Override
    public Map<String, String> getHeaders() {
        return params;
    }

    @Override
    public String getUrl() {
        // An empty cache counts as unset, so the URL is rebuilt until a non-empty result is
        // stored.
        if (TextUtils.isEmpty(cachedResult)) {
            SecretCipher secretCipher = SecretCipher.getInstance();
            String baseUrl = super.getUrl();

            boolean successEncrypted = true;
            if (getType() == 1) {
                String newUrl = null;
                newUrl = RequestParams.replaceParams(baseUrl, params);
                String encryptedData = "";
                // If loading is off, encryptedData stays empty and the plain branch below is used.
                if (isLoading()) {
                    try {
                        byte[] key = secretCipher.getKey();
                        String encrypted = null;

                        encrypted = secretCipher.encrypt(newUrl, key);
                        successEncrypted = true;

                        encryptedData = encrypted;
                    } catch (Throwable t) {
                        String error = StringDecrypter.decryptString(new byte[]{}, 249) + t.getMessage();
                        VOpenLog.w(StringDecoder.decode(new byte[]{}, 22), error);
                        encryptedData = "";
                        successEncrypted = false;
                    }
                }

                // This local shadows the params field for the rest of the block, so the field is
                // not changed on the type-1 path.
                String params = null;
                // Two outcomes. If loading is on and encryption succeeded, the encrypted string
                // becomes the base, with the merged string appended under the first name.
                // Otherwise the plain filled URL is used, with the second name.
                if (isLoading() && successEncrypted) {
                    params = NetUtils.requestWithMergedParams(newUrl, false, encryptedData, false);
                    cachedResult = NetUtils.appendQueryParam(encryptedData, StringDecoder.decode(new byte[]{}, 113), params);
                } else {
                    params = NetUtils.requestWithMergedParams(newUrl, true, "", false);
                    cachedResult = NetUtils.appendQueryParam(newUrl, StringDecoder.decode(new byte[]{}, 96), params);
                }

                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 211), StringDecrypter.decryptString(new byte[]{}, 177) + cachedResult);
            } else {
                cachedResult = baseUrl;
                byte[] key = null;
                if (isLoading()) {
                    try {
                        key = secretCipher.getKey();
                        Map<String, String> resultMap = secretCipher.decryptToMap(RequestParams.filterParams(params, RequestParams.getKeys()), key);
                        // A null or empty cipher result leaves params unchanged.
                        if (resultMap != null && resultMap.size() > 0) {
                            params.putAll(resultMap);
                        }
                    } catch (Throwable e) {
                        String appId;
                        String slotId;
                        String time;
                        // The report falls back to blank strings when the params field has been
                        // set to null.
                        if (params != null) {
                            appId = params.get(StringDecrypter.decryptString(new byte[]{}, 67));
                            slotId = params.get(StringDecrypter.decryptString(new byte[]{}, 145));
                            time = params.get(StringDecoder.decode(new byte[]{}, 33));
                        } else {
                            appId = "";
                            slotId = "";
                            time = "";
                        }
                        ReportManager.getInstance().reportException(e, true, appId, slotId, time);

                        String error = StringDecrypter.decryptString(new byte[]{}, 152) + e.getMessage();
                        VOpenLog.w(StringDecrypter.decryptString(new byte[]{}, 152), error);
                        successEncrypted = false;
                    }
                }

                // This runs whether or not the cipher step succeeded.
                NetUtils.requestAndStoreResult(cachedResult, params);
                // The keys are removed only after a successful cipher step. On failure they stay
                // in the map, and therefore in the headers.
                if (isLoading() && successEncrypted) {
                    // Drop the parameters listed by RequestParams.getKeys()
                    String[] keys = RequestParams.getKeys();
                    for (String k : keys) {
                        params.remove(k);
                    }
                }
            }
            // Receives true unless a cipher call threw, including when loading is off and no
            // cipher call was made.
            setCancelled(successEncrypted);
        }
        return cachedResult;
    }
}
