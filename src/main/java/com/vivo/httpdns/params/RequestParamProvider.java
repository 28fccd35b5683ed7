/*
 * Builds the string parameter maps that go with HTTP DNS requests. A DeviceInfo snapshot is taken
 * once in the constructor and holds key/value ParamEntry pairs for the app, device, OS and a
 * persisted random id. getBaseParams copies those pairs into a fresh map, and getCommonParams
 * layers config and fixed pairs on top. getRequestParams picks one of four builders by the
 * configured provider number (1 to 4); three of them add an expiry two hours ahead and a lowercase
 * hex digest over host, secret and expiry. All of them go through ParamsBuilder, which drops empty
 * keys and values, so absent device fields simply don't appear.
 */
package com.vivo.httpdns.params;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.NetUtils;
import com.vivo.httpdns.device.PackageHelper;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.log.HttpDnsLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device data is read once, at construction; values taken from config (data version, secret,
 * account id, token, provider) are read again on every call, so config changes take effect without
 * rebuilding this object.
 */
public class RequestParamProvider implements HostCache {
    private final DeviceInfo deviceInfo;
    private final Config config;
    /**
     * Being null, this makes every DeviceInfo entry start with no value until its setter runs;
     * ParamsBuilder skips null values, so an entry that is never filled stays out of the maps.
     */
    private static final String emptyTag = null;

    /**
     * Construction reads package info and shared preferences, and on first run writes a newly
     * generated id there.
     */
    public RequestParamProvider(Context context, String appId, Config config) {
        this.deviceInfo = new DeviceInfo(context, appId);
        this.config = config;
    }

    @Override
    public String getDeviceId() {
        // getAppIdParam returns the deviceId entry, so this is the value
        // PackageHelper.getVersionCode gave when DeviceInfo was built.
        return DeviceInfo.getAppIdParam(this.deviceInfo).value;
    }

    @Override
    public Map<String, String> getCommonParams() {
        String key;
        // Starts from a fresh base map on each call, so callers can modify the returned map
        // without affecting later calls.
        Map<String, String> baseParams = getBaseParams();
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        // addParam drops the pair if either key or value is empty, so a pair with an empty value
        // is silently absent rather than sent blank.
        paramsBuilder.addParam(baseParams, StringDecoder.decode(new byte[0], 97), StringDecrypter.decryptString(new byte[0], 168));
        // Read from config on every call, so a data version updated after construction is picked
        // up here.
        String dataVersion = this.config.getDataVersion();
        paramsBuilder.addParam(baseParams, StringDecoder.decode(new byte[0], 186), dataVersion);
        // The uuid is the id kept in shared preferences, so it stays the same across runs as long
        // as the app data is kept.
        String uuid = getUuid();
        paramsBuilder.addParam(baseParams, StringDecrypter.decryptString(new byte[0], 242), uuid);
        key = StringDecoder.decode(new byte[0], 179);
        paramsBuilder.addParam(baseParams, key, StringDecoder.decode(new byte[0], 108));
        return baseParams;
    }

    @Override
    public String getUuid() {
        return DeviceInfo.getUuid(this.deviceInfo).value;
    }

    @Override
    public String getAppId() {
        // appId is a public field whose value comes from PackageHelper.getNameOrDefault with the
        // appId passed to the constructor.
        return this.deviceInfo.appId.value;
    }

    @Override
    public Map<String, String> getBaseParams() {
        // A new map is built on every call; entries whose value stayed null or empty, such as
        // carrier or networkType when no source value existed, are skipped by addEntry.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.addEntry(hashMap, DeviceInfo.getOsVersion(this.deviceInfo));
        paramsBuilder.addEntry(hashMap, DeviceInfo.getAppIdParam(this.deviceInfo));
        paramsBuilder.addEntry(hashMap, DeviceInfo.getClientType(this.deviceInfo));
        paramsBuilder.addEntry(hashMap, DeviceInfo.getCarrier(this.deviceInfo));
        paramsBuilder.addEntry(hashMap, DeviceInfo.getBrand(this.deviceInfo));
        // This is the appId entry itself, which is distinct from getAppIdParam, because that
        // accessor returns the deviceId entry.
        paramsBuilder.addEntry(hashMap, this.deviceInfo.appId);
        paramsBuilder.addEntry(hashMap, DeviceInfo.getSdkVersion(this.deviceInfo));
        // The networkType entry holds whatever getSerialNumber returned in the DeviceInfo
        // constructor.
        paramsBuilder.addEntry(hashMap, DeviceInfo.getNetworkType(this.deviceInfo));
        return hashMap;
    }

    @Override
    public String getSdkVersion() {
        // Always "1800", the fixed value set in the DeviceInfo constructor.
        return DeviceInfo.getSdkVersion(this.deviceInfo).value;
    }

    /**
     * Provider-4 builder: account id, host and expiry, plus a signature entry only when a secret
     * is configured. Without a secret, the map is still returned with the other entries and an
     * error is logged when internal logging is on.
     */
    private Map<String, String> buildSignedParams(HttpRequest2 httpRequest2) {
        String accountKey;
        String hostKey;
        String expireKey;
        String secretPart;
        String separator;
        String message;
        String text;
        String label;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        String accountId = this.config.getAccountId();
        accountKey = StringDecoder.decode(new byte[0], 140);
        paramsBuilder.addEntry(hashMap, new ParamEntry(accountKey, accountId));
        String host = httpRequest2.getHost();
        hostKey = StringDecoder.decode(new byte[0], 129);
        paramsBuilder.addEntry(hashMap, new ParamEntry(hostKey, host));
        // Expiry time: now plus two hours, in seconds
        String valueOf = String.valueOf((System.currentTimeMillis() / 1000) + TimeUnit.HOURS.toSeconds(2L));
        expireKey = StringDecoder.decode(new byte[0], 44);
        paramsBuilder.addEntry(hashMap, new ParamEntry(expireKey, valueOf));
        String secret = this.config.getSecret();
        // A null or empty secret skips signing entirely; the caller gets the unsigned pairs and no
        // exception.
        if (TextUtils.isEmpty(secret)) {
            if (HttpDnsLogger.internalLogEnabled) {
                text = StringDecoder.decode(new byte[0], 92);
                label = StringDecoder.decode(new byte[0], 54);
                HttpDnsLogger.error(text, label);
            }
        } else {
            // testMode is read once, so all the test logs in this call follow the same setting
            // even if the flag changes meanwhile.
            boolean testLog = HttpDnsLogger.testMode;
            if (testLog) {
                message = StringDecoder.decode(new byte[0], 15);
                message = message + httpRequest2.getHost();
                text = StringDecoder.decode(new byte[0], 163);
                HttpDnsLogger.info(text, message);
            }
            if (testLog) {
                message = StringDecrypter.decryptString(new byte[0], 231);
                // Only a mask is logged in place of the secret.
                message = message + "***";
                text = StringDecrypter.decryptString(new byte[0], 228);
                HttpDnsLogger.info(text, message);
            }
            // Signature over host, secret and expiry time
            secretPart = StringDecoder.decode(new byte[0], 170);
            String substring = httpRequest2.getHost();
            secretPart = secretPart + this.config.getSecret();
            separator = StringDecoder.decode(new byte[0], 86);
            // The digest input is host, then a decoded piece with the secret appended, then a
            // separator, then the expiry. Any change in pieces or order changes the digest sent.
            message = substring + secretPart + separator + valueOf;
            // Lowercasing fixes the hex case whatever digestHex returns.
            String digestHex = NetUtils.digestHex(message).toLowerCase();
            text = StringDecoder.decode(new byte[0], 254);
            label = digestHex;
            ParamEntry paramEntry = new ParamEntry(text, label);
            if (testLog) {
                text = StringDecoder.decode(new byte[0], 202);
                text = text + digestHex;
                label = StringDecrypter.decryptString(new byte[0], 86);
                HttpDnsLogger.info(label, text);
            }
            paramsBuilder.addEntry(hashMap, paramEntry);
        }
        return hashMap;
    }

    /**
     * Provider-3 builder: host and token are added only when config.isHttps() is true, while the
     * two constant pairs are always added. Declared to throw; getRequestParams catches any
     * exception and returns an empty map.
     */
    private Map<String, String> buildHttpsParams(HttpRequest2 httpRequest2) throws Exception {
        String key;
        String value;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        if (this.config.isHttps()) {
            String host = httpRequest2.getHost();
            key = StringDecoder.decode(new byte[0], 57);
            paramsBuilder.addEntry(hashMap, new ParamEntry(key, host));
            // A null or empty token is dropped by addEntry, so no blank token pair is sent.
            value = this.config.getToken();
            key = StringDecoder.decode(new byte[0], 199);
            paramsBuilder.addEntry(hashMap, new ParamEntry(key, value));
        }
        key = StringDecoder.decode(new byte[0], 153);
        value = StringDecoder.decode(new byte[0], 219);
        paramsBuilder.addEntry(hashMap, new ParamEntry(key, value));
        key = StringDecoder.decode(new byte[0], 42);
        value = StringDecoder.decode(new byte[0], 236);
        paramsBuilder.addEntry(hashMap, new ParamEntry(key, value));
        return hashMap;
    }

    @Override
    public Map<String, String> getRequestParams(HttpRequest2 httpRequest2) {
        String tag;
        String message;
        HashMap<String, String> hashMap = new HashMap<>();
        // The nested checks map provider 3 to the https builder below, 4 to buildSignedParams, 2
        // to buildSignedParamsV2 and 1 to buildFullParams; any other number returns the empty map.
        if (this.config.getProvider() != 3) {
            if (this.config.getProvider() != 4) {
                if (this.config.getProvider() != 2) {
                    if (this.config.getProvider() != 1) {
                        return hashMap;
                    }
                    if (HttpDnsLogger.internalLogEnabled) {
                        tag = StringDecrypter.decryptString(new byte[0], 150);
                        message = StringDecrypter.decryptString(new byte[0], 177);
                        HttpDnsLogger.info(tag, message);
                    }
                    return buildFullParams(httpRequest2);
                }
                if (HttpDnsLogger.internalLogEnabled) {
                    tag = StringDecoder.decode(new byte[0], 163);
                    message = StringDecrypter.decryptString(new byte[0], 25);
                    HttpDnsLogger.info(tag, message);
                }
                return buildSignedParamsV2(httpRequest2);
            }
            if (HttpDnsLogger.internalLogEnabled) {
                tag = StringDecoder.decode(new byte[0], 252);
                message = StringDecrypter.decryptString(new byte[0], 91);
                HttpDnsLogger.info(tag, message);
            }
            return buildSignedParams(httpRequest2);
        } else if (HttpDnsLogger.internalLogEnabled) {
            tag = StringDecrypter.decryptString(new byte[0], 80);
            message = StringDecrypter.decryptString(new byte[0], 191);
            HttpDnsLogger.info(tag, message);
        }
        try {
            return buildHttpsParams(httpRequest2);
        } catch (Exception e) {
            if (HttpDnsLogger.internalLogEnabled) {
                tag = StringDecoder.decode(new byte[0], 46);
                message = StringDecrypter.decryptString(new byte[0], 99);
                HttpDnsLogger.errorWithThrowable(tag, message, e);
            }
        }
        return hashMap;
    }

    /**
     * Provider-2 builder: host and expiry, plus a signature when a secret is configured. Unlike
     * buildSignedParams it adds no account id, and its keys and digest pieces are decoded from
     * different indexes.
     */
    private Map<String, String> buildSignedParamsV2(HttpRequest2 httpRequest2) {
        String expireKey;
        String secretPart;
        String separator;
        String message;
        String label;
        String signValue;
        String hostKey;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        String host = httpRequest2.getHost();
        hostKey = StringDecoder.decode(new byte[0], 96);
        paramsBuilder.addEntry(hashMap, new ParamEntry(hostKey, host));
        // Expiry time: now plus two hours, in seconds
        String valueOf = String.valueOf((System.currentTimeMillis() / 1000) + TimeUnit.HOURS.toSeconds(2L));
        expireKey = StringDecoder.decode(new byte[0], 234);
        paramsBuilder.addEntry(hashMap, new ParamEntry(expireKey, valueOf));
        String secret = this.config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (HttpDnsLogger.internalLogEnabled) {
                message = StringDecoder.decode(new byte[0], 44);
                label = StringDecoder.decode(new byte[0], 155);
                HttpDnsLogger.error(message, label);
            }
        } else {
            boolean testLog = HttpDnsLogger.testMode;
            if (testLog) {
                message = StringDecoder.decode(new byte[0], 241);
                message = message + httpRequest2.getHost();
                label = StringDecrypter.decryptString(new byte[0], 113);
                HttpDnsLogger.info(label, message);
            }
            if (testLog) {
                message = StringDecrypter.decryptString(new byte[0], 249);
                message = message + "***";
                label = StringDecrypter.decryptString(new byte[0], 78);
                HttpDnsLogger.info(label, message);
            }
            // Signature over host, secret and expiry time
            secretPart = StringDecrypter.decryptString(new byte[0], 190);
            String substring = httpRequest2.getHost();
            // The digest input has the same shape as in buildSignedParams: host, decoded piece,
            // secret, separator, expiry.
            secretPart = substring + secretPart + this.config.getSecret();
            separator = StringDecoder.decode(new byte[0], 216);
            message = secretPart + separator + valueOf;
            String digestHex = NetUtils.digestHex(message).toLowerCase();
            label = StringDecoder.decode(new byte[0], 140);
            signValue = digestHex;
            ParamEntry paramEntry = new ParamEntry(label, signValue);
            if (testLog) {
                label = StringDecoder.decode(new byte[0], 93);
                message = label + digestHex;
                label = StringDecoder.decode(new byte[0], 59);
                HttpDnsLogger.info(label, message);
            }
            paramsBuilder.addEntry(hashMap, paramEntry);
        }
        return hashMap;
    }

    /**
     * Provider-1 builder. The request type chooses an account-id pair or a constant pair, then
     * host and expiry are added. With a secret, a signature made by digestHexSecondary is added,
     * then an optional extra pair, and finally the app id value.
     */
    private Map<String, String> buildFullParams(HttpRequest2 httpRequest2) {
        String paramKey;
        String paramValue;
        String hostKey;
        String expireKey;
        String errorTag;
        String errorText;
        String text;
        String label;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        // The two checks are independent: type 0 adds the account id, type 1 adds a constant pair,
        // and any other type adds neither.
        if (httpRequest2.getRequestType() == 0) {
            String accountId = this.config.getAccountId();
            paramKey = StringDecrypter.decryptString(new byte[0], 85);
            paramsBuilder.addEntry(hashMap, new ParamEntry(paramKey, accountId));
        }
        if (httpRequest2.getRequestType() == 1) {
            paramKey = StringDecrypter.decryptString(new byte[0], 65);
            paramValue = StringDecoder.decode(new byte[0], 223);
            paramsBuilder.addEntry(hashMap, new ParamEntry(paramKey, paramValue));
        }
        String host = httpRequest2.getHost();
        hostKey = StringDecoder.decode(new byte[0], 120);
        paramsBuilder.addEntry(hashMap, new ParamEntry(hostKey, host));
        // Expiry time: now plus two hours, in seconds
        String valueOf = String.valueOf((System.currentTimeMillis() / 1000) + TimeUnit.HOURS.toSeconds(2L));
        expireKey = StringDecrypter.decryptString(new byte[0], 121);
        paramsBuilder.addEntry(hashMap, new ParamEntry(expireKey, valueOf));
        String secret = this.config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (HttpDnsLogger.internalLogEnabled) {
                errorTag = StringDecrypter.decryptString(new byte[0], 102);
                errorText = StringDecoder.decode(new byte[0], 129);
                HttpDnsLogger.error(errorTag, errorText);
            }
        } else {
            boolean testLog = HttpDnsLogger.testMode;
            if (testLog) {
                text = StringDecoder.decode(new byte[0], 57);
                text = text + httpRequest2.getHost();
                label = StringDecrypter.decryptString(new byte[0], 213);
                HttpDnsLogger.info(label, text);
            }
            if (testLog) {
                text = StringDecrypter.decryptString(new byte[0], 108);
                text = text + "***";
                label = StringDecoder.decode(new byte[0], 11);
                HttpDnsLogger.info(label, text);
            }
            // Signature over host, secret and expiry time
            text = StringDecoder.decode(new byte[0], 102);
            label = httpRequest2.getHost();
            String secondaryEncryptString = label + text + this.config.getSecret();
            text = StringDecrypter.decryptString(new byte[0], 118);
            label = secondaryEncryptString + text + valueOf;
            // Here the signature comes from NetUtils.digestHexSecondary rather than digestHex, so
            // provider 1 uses a different digest routine over input built the same way.
            String digestHexSecondary = NetUtils.digestHexSecondary(label).toLowerCase();
            text = StringDecoder.decode(new byte[0], 80);
            label = digestHexSecondary;
            ParamEntry paramEntry = new ParamEntry(text, label);
            if (testLog) {
                text = StringDecrypter.decryptString(new byte[0], 227);
                text = text + digestHexSecondary;
                label = StringDecoder.decode(new byte[0], 181);
                HttpDnsLogger.info(label, text);
            }
            paramsBuilder.addEntry(hashMap, paramEntry);
        }
        // Adds a fixed pair only when the request enables it.
        if (httpRequest2.isExtraEnabled()) {
            text = StringDecrypter.decryptString(new byte[0], 126);
            label = StringDecrypter.decryptString(new byte[0], 27);
            paramsBuilder.addEntry(hashMap, new ParamEntry(text, label));
        }
        // valueOf is reused here for the app id value; the expiry string is no longer needed once
        // the signature is built. A null or empty app id is dropped.
        valueOf = this.deviceInfo.appId.value;
        text = StringDecoder.decode(new byte[0], 112);
        paramsBuilder.addEntry(hashMap, new ParamEntry(text, valueOf));
        return hashMap;
    }

    @Override
    public void putParam(Map<String, String> map, String key, String value) {
        if (map != null) {
            new ParamsBuilder().addEntry(map, new ParamEntry(key, value));
        }
    }

    /**
     * A stateless helper whose methods return this for chaining. Its private constructor means
     * only the enclosing class creates it. Map methods skip empty keys and values; JSON methods
     * skip empty keys and null values.
     */
    public static class ParamsBuilder {
        private ParamsBuilder() {
        }

        /**
         * A null map is a no-op; each entry then goes through putString's empty-value filter.
         */
        public ParamsBuilder putAll(JSONObject jSONObject, Map<String, String> map) {
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    putEntry(jSONObject, entry);
                }
            }
            return this;
        }

        public ParamsBuilder putEntry(JSONObject jSONObject, Map.Entry<String, String> entry) {
            if (entry != null) {
                return putString(jSONObject, entry.getKey(), entry.getValue());
            }
            return this;
        }

        /**
         * Empty or null strings are skipped. putInt and putLong always put, because their boxed
         * values are never null, so zero is still written.
         */
        public ParamsBuilder putString(JSONObject jSONObject, String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                putValue(jSONObject, key, value);
            }
            return this;
        }

        public ParamsBuilder putInt(JSONObject jSONObject, String key, int value) {
            return putValue(jSONObject, key, Integer.valueOf(value));
        }

        public ParamsBuilder putLong(JSONObject jSONObject, String key, long value) {
            return putValue(jSONObject, key, Long.valueOf(value));
        }

        public ParamsBuilder putJsonObject(JSONObject jSONObject, String key, JSONObject value) {
            return putValue(jSONObject, key, value);
        }

        /**
         * An empty key or null value is skipped. A JSONException is logged when internal logging
         * is on and then swallowed, so chained calls go on.
         */
        private ParamsBuilder putValue(JSONObject jSONObject, String key, Object value) {
            if (!TextUtils.isEmpty(key)) {
                if (value != null) {
                    try {
                        jSONObject.put(key, value);
                    } catch (JSONException e) {
                        if (HttpDnsLogger.internalLogEnabled) {
                            HttpDnsLogger.debugWithThrowable(StringDecoder.decode(new byte[0], 207), StringDecoder.decode(new byte[0], 51), e);
                        }
                    }
                }
            }
            return this;
        }

        public ParamsBuilder addParam(Map<String, String> map, String key, String value) {
            // Passing an empty prefix leaves the key unchanged.
            return addPrefixedParam(map, key, value, "");
        }

        public ParamsBuilder addEntry(Map<String, String> map, Map.Entry<String, String> entry) {
            return addPrefixedEntry(map, entry, "");
        }

        /**
         * Copies each pair through addParam, so empty values are filtered out and keys already in
         * the target map are overwritten.
         */
        public ParamsBuilder addAll(Map<String, String> map, Map<String, String> map2) {
            if (map2 != null) {
                for (Map.Entry<String, String> entry : map2.entrySet()) {
                    addParam(map, entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public ParamsBuilder addPrefixedEntry(Map<String, String> map, Map.Entry<String, String> entry, String prefix) {
            if (map != null && entry != null) {
                addPrefixedParam(map, entry.getKey(), entry.getValue(), prefix);
            }
            return this;
        }

        /**
         * The stored key is prefix followed by key; with both key and value non-empty, prefix "p"
         * and key "k" store under "pk".
         */
        public ParamsBuilder addPrefixedParam(Map<String, String> map, String key, String value, String prefix) {
            if (!TextUtils.isEmpty(key)) {
                if (!TextUtils.isEmpty(value)) {
                    map.put(prefix + key, value);
                }
            }
            return this;
        }

        /**
         * Returns null for a null map. Unlike putString, a null value is replaced by a decoded
         * default string rather than skipped, so every key appears; empty strings are kept as they
         * are.
         */
        public JSONObject toJson(Map<String, String> map) {
            if (map == null) {
                return null;
            }
            JSONObject jSONObject = new JSONObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (value == null) {
                    value = StringDecrypter.decryptString(new byte[0], 177);
                }
                try {
                    jSONObject.put(key, value);
                } catch (JSONException e) {
                    if (HttpDnsLogger.internalLogEnabled) {
                        String message = StringDecoder.decode(new byte[0], 61);
                        message += key;
                        HttpDnsLogger.infoWithThrowable(StringDecrypter.decryptString(new byte[0], 251), message, e);
                    }
                }
            }
            return jSONObject;
        }
    }

    /**
     * The key is fixed and the value is mutable. DeviceInfo creates its entries with null values
     * and fills them in later through setValue.
     */
    public static class ParamEntry implements Map.Entry<String, String> {
        private final String key;
        public String value;

        public ParamEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override // java.util.Map.Entry
        public String getKey() {
            return this.key;
        }

        @Override // java.util.Map.Entry
        public String getValue() {
            return this.value;
        }

        /**
         * Matches any Map.Entry with an equal key and value, not only ParamEntry instances; nulls
         * compare equal to nulls.
         */
        @Override
        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Map.Entry) {
                Map.Entry entry = (Map.Entry) o;
                if (objectsEqual(this.key, entry.getKey()) && objectsEqual(this.value, entry.getValue())) {
                    return true;
                }
            }
            return false;
        }

        @Override // java.util.Map.Entry
        public String setValue(String value) {
            String oldValue = this.value;
            this.value = value;
            return oldValue;
        }

        /**
         * Two nulls count as equal; otherwise it defers to obj.equals.
         */
        private static boolean objectsEqual(Object obj, Object other) {
            return obj == other || (obj != null && obj.equals(other));
        }
    }

    /**
     * One ParamEntry per device or app attribute. Keys are decoded at construction and values are
     * filled once in the constructor. The static accessors take the instance as an argument and
     * return the live entry, so changing it through setValue changes what later maps contain.
     */
    public static final class DeviceInfo {
        public final ParamEntry appId;
        private final ParamEntry brand;
        private final ParamEntry carrier;
        private final ParamEntry clientType;
        private final ParamEntry deviceId;
        private final ParamEntry networkType;
        private final ParamEntry osVersion;
        private final ParamEntry sdkVersion;
        private final ParamEntry uuid;

        public static ParamEntry getAppIdParam(DeviceInfo deviceInfo) {
            return deviceInfo.deviceId;
        }

        public static ParamEntry getSdkVersion(DeviceInfo deviceInfo) {
            return deviceInfo.sdkVersion;
        }

        public static ParamEntry getUuid(DeviceInfo deviceInfo) {
            return deviceInfo.uuid;
        }

        public static ParamEntry getOsVersion(DeviceInfo deviceInfo) {
            return deviceInfo.osVersion;
        }

        public static ParamEntry getClientType(DeviceInfo deviceInfo) {
            return deviceInfo.clientType;
        }

        public static ParamEntry getCarrier(DeviceInfo deviceInfo) {
            return deviceInfo.carrier;
        }

        public static ParamEntry getBrand(DeviceInfo deviceInfo) {
            return deviceInfo.brand;
        }

        public static ParamEntry getNetworkType(DeviceInfo deviceInfo) {
            return deviceInfo.networkType;
        }

        /**
         * Each entry is first created with its key and a null value, then given its value below;
         * carrier and networkType stay null when their source is empty.
         */
        private DeviceInfo(Context context, String appId) {
            this.appId = new ParamEntry(StringDecrypter.decryptString(new byte[0], 85), emptyTag);
            this.deviceId = new ParamEntry(StringDecoder.decode(new byte[0], 82), emptyTag);
            this.sdkVersion = new ParamEntry(StringDecrypter.decryptString(new byte[0], 131), emptyTag);
            this.clientType = new ParamEntry(StringDecoder.decode(new byte[0], 253), emptyTag);
            this.osVersion = new ParamEntry(StringDecoder.decode(new byte[0], 133), emptyTag);
            this.brand = new ParamEntry(StringDecrypter.decryptString(new byte[0], 245), emptyTag);
            this.carrier = new ParamEntry(StringDecrypter.decryptString(new byte[0], 18), emptyTag);
            this.networkType = new ParamEntry(StringDecoder.decode(new byte[0], 68), emptyTag);
            this.uuid = new ParamEntry(StringDecoder.decode(new byte[0], 180), emptyTag);
            this.appId.setValue(PackageHelper.getNameOrDefault(context, appId));
            this.deviceId.setValue(PackageHelper.getVersionCode(context));
            // The SDK version is a fixed constant, not read from the build.
            this.sdkVersion.setValue(String.valueOf(1800));
            this.clientType.setValue(com.vivo.httpdns.device.DeviceInfo.getRomVersion());
            // Concatenating with "" turns a null into the text "null", so osVersion and brand are
            // never empty and are always included.
            this.osVersion.setValue("" + Build.VERSION.RELEASE);
            this.brand.setValue("" + com.vivo.httpdns.device.DeviceInfo.getDeviceModel());
            // Set only when non-empty; otherwise the carrier entry keeps its null value and is
            // left out of base params.
            String manufacturer = com.vivo.httpdns.device.DeviceInfo.getManufacturer();
            if (!TextUtils.isEmpty(manufacturer)) {
                this.carrier.setValue(manufacturer);
            }
            String serialNumber = com.vivo.httpdns.device.DeviceInfo.getSerialNumber();
            if (!TextUtils.isEmpty(serialNumber)) {
                this.networkType.setValue(serialNumber);
            }
            // Generate and persist a stable id on first use
            SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecrypter.decryptString(new byte[0], 192), 0);
            // Defaults to "" when nothing is stored yet, which sends control into the generation
            // branch.
            String string = sharedPreferences.getString(StringDecoder.decode(new byte[0], 58), "");
            if (TextUtils.isEmpty(string)) {
                // The input mixes a random UUID and nanoTime with app id, networkType, brand and
                // deviceId values. The randomness makes each generated id unique, so its stability
                // comes only from persisting it, not from the device inputs; null values appear as
                // the text "null".
                String concat = "" + UUID.randomUUID() + StringDecoder.decode(new byte[0], 16) + System.nanoTime() + StringDecrypter.decryptString(new byte[0], 184) + this.appId.value + StringDecrypter.decryptString(new byte[0], 69) + this.networkType.value + StringDecoder.decode(new byte[0], 242) + this.brand.value + StringDecoder.decode(new byte[0], 111) + this.deviceId.value;
                // nameUUIDFromBytes gives a name-based version 3 (MD5) UUID; getBytes uses the
                // platform default charset.
                UUID nameUUIDFromBytes = UUID.nameUUIDFromBytes(concat.getBytes());
                if (HttpDnsLogger.internalLogEnabled) {
                    concat = StringDecrypter.decryptString(new byte[0], 91) + nameUUIDFromBytes;
                    HttpDnsLogger.info(StringDecoder.decode(new byte[0], 209), concat);
                }
                // apply() writes in the background; the value is used directly below, so this call
                // doesn't wait on disk.
                sharedPreferences.edit().putString(StringDecrypter.decryptString(new byte[0], 42), nameUUIDFromBytes.toString()).apply();
                string = nameUUIDFromBytes.toString();
            }
            // The uuid entry gets either the stored id or the one just generated, so it is never
            // left null here.
            this.uuid.setValue(string);
        }
    }
}
