/*
 * Fetches remote HTTP DNS configuration as one step of a handler chain and merges the response
 * into the session's Config. The handler builds an HttpClient from the session's request, config,
 * SSL socket factory and hostname verifier, then runs the request. If the transport fails, the
 * status is not successful or the body can't be parsed, it returns the config unchanged. A JSON
 * body goes to the nested ConfigParser, run here on the calling thread. The parser checks the
 * result code, reads the first element of a data array, and copies lists, timings, switches,
 * server addresses and decrypted credentials into that same Config.
 */
package com.vivo.httpdns.chain.server;

import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.Chain.ChainContext;
import com.vivo.httpdns.device.AesCrypto;
import com.vivo.httpdns.device.NetUtils;
import com.vivo.httpdns.chain.ChainHandler;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.manager.NamedTask;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ChainHandler with Config as its result type, so this step hands the session config on to
 * the chain.
 */
public class ConfigFetcher extends ChainHandler<Config> {

    private static final String TAG = null;

    public ConfigFetcher() {
        super(StringDecrypter.decrypt(new byte[]{}, 235));
    }

    /**
     * Every exit returns the same Config object taken from the session. Failures are logged only
     * when internal logging is on and leave the config untouched, while a parsed body changes it
     * in place.
     */
    @Override
    public Config handle(final ChainContext context) throws IOException {
        Config config = context.getSession().getConfig();

        HttpRequest2 request = context.getSession().getRequest();

        SSLSocketFactory sslSocketFactory = context.getSession().getSslSocketFactory();

        HostnameVerifier hostnameVerifier = context.getSession().getHostnameVerifier();

        // A new client is built for each call from the session's request and TLS settings.
        HttpClient client = new HttpClient(request, config,
                sslSocketFactory, hostnameVerifier);
        HttpResponse response = null;
        try {
            // An HttpException stops the fetch at once. Other failures during execution are
            // reported through response.hasException, which is checked next.
            response = client.execute();
        } catch (HttpException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 158),
                        StringDecoder.decode(new byte[]{}, 199) + e);
            }
            return config;
        }
        JSONObject json = null;
        // Failures are checked in order: a captured exception first, then the HTTP status. A
        // response carrying an exception is never inspected for its code or body.
        if (response.hasException()) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.errorWithThrowable(StringDecrypter.decrypt(new byte[]{}, 22),
                        StringDecrypter.decrypt(new byte[]{}, 198), response.exception);
            }
            return config;
        }
        if (!response.isSuccessful()) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 102), StringDecrypter.decrypt(new byte[]{}, 232) + response.code);
            }
            return config;
        }
        if (HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.info(StringDecrypter.decrypt(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 33) + response.body);
        }
        // A null or empty body leaves json null, as does malformed JSON, and in both cases the
        // config is returned without parsing.
        if (response.isSuccessful() && !TextUtils.isEmpty(response.body)) {
            try {
                json = new JSONObject(response.body);
            } catch (JSONException e) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 226), StringDecrypter.decrypt(new byte[]{}, 215), e);
                }
            }
        }
        if (null != json) {
            // run() is called directly, so the parser's work happens on this thread before config
            // is returned.
            new ConfigParser(json, config).run();
        }
        return config;
    }

    public static class ConfigParser extends NamedTask {

        private static final String KEY_CODE = null;
        private static final String KEY_DATA_VERSION = null;
        private static final String KEY_DATA = null;
        private static final String KEY_BACK_DOMAINS = null;
        private static final String KEY_WHITE_LIST = null;
        private static final String KEY_PRE_PARSE_DOMAINS = null;
        private static final String KEY_GUARANTEED_IPS = null;

        /**
         * Only a missing code (optInt yields 0) or FLAG_CODE_OK is accepted. Any other code makes
         * runTask return without touching the config.
         */
        private static final int FLAG_CODE_NULL = 0;
        private static final int FLAG_CODE_OK = 30000;
        /**
         * Switch fields count as on only when the response value is exactly 1, so 0, 2 or a
         * missing key all read as off.
         */
        private static final int DEFAULT_ON = 1;
        private static final int DEFAULT_ENABLED = 1;

        private static final String KEY_DELAY = null;
        private static final String KEY_EXPIRE = null;
        private static final String KEY_PROVIDER = null;
        private static final String KEY_STRATEGY = null;
        private static final String KEY_CACHE_TIME = null;
        private static final String KEY_SCHEME = null;
        private static final String KEY_FORBIDEN = null;
        private static final String KEY_MONITOR_SWITCH = null;
        private static final String KEY_PRE_PARSE_SWITCH = null;
        private static final String KEY_IP_GUARANTEED = null;
        private static final String KEY_ALLOW_HTTP_ONLY = null;
        private static final String KEY_SAMPLE_RATIO = null;
        private static final String KEY_ERROR_IPS = null;
        private static final String KEY_SERVER_INFO = null;
        private static final String KEY_ACCOUNT_ID = null;
        private static final String KEY_SECRET = null;
        private static final String KEY_TOKEN = null;
        private static final String KEY_HTTP_SERVERS = null;
        private static final String KEY_HTTPS_SERVERS = null;

        public final JSONObject json;
        public final Config config;

        public ConfigParser(JSONObject json, Config config) {
            super(StringDecrypter.decrypt(new byte[]{}, 221), new Object[0]);

            this.json = json;

            this.config = config;
        }

        @Override
        public void runTask() {
            JSONObject json = this.json;
            // A null or empty object ends the task without calling success(), unlike the
            // empty-data cases below.
            if (null == json || json.length() <= 0) {
                return;
            }
            // optInt returns 0 when the key is absent or not numeric, which matches FLAG_CODE_NULL
            // and is accepted.
            int code = json.optInt(StringDecoder.decode(new byte[]{}, 185));
            if ((code != FLAG_CODE_NULL) && (code != FLAG_CODE_OK)) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecrypter.decrypt(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 25) + code);
                }
                return;
            }
            String dataVersion = json.optString(StringDecoder.decode(new byte[]{}, 53));
            JSONArray arr_data = json.optJSONArray(StringDecoder.decode(new byte[]{}, 152));
            // A response with no data still calls success(), so the config counts as refreshed
            // although none of its values change.
            if (null == arr_data || arr_data.length() == 0) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 163), StringDecrypter.decrypt(new byte[]{}, 54) + code);
                }
                config.success();
                return;
            }
            // Only the first element of the data array is used, and any later elements are
            // ignored.
            JSONObject data = arr_data.optJSONObject(0);
            if (null == data) {
                if (HttpDnsLogger.internalLogEnabled) {
                    HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 160), StringDecrypter.decrypt(new byte[]{}, 167) + code);
                }
                config.success();
                return;
            }

            // Each domain list is stored as the JSON text of its array. A missing key keeps the
            // list the config already had.
            JSONArray backDomainArray = data.optJSONArray(StringDecrypter.decrypt(new byte[]{}, 223));
            if (null != backDomainArray) {
                config.setBackDomains(backDomainArray.toString());
            }

            JSONArray whiteListDomainArray = data.optJSONArray(StringDecoder.decode(new byte[]{}, 235));
            if (null != whiteListDomainArray) {
                config.setWhiteList(whiteListDomainArray.toString());
            }

            JSONArray preParseDomainArray = data.optJSONArray(StringDecrypter.decrypt(new byte[]{}, 3));
            if (null != preParseDomainArray) {
                config.setPreParseDomains(preParseDomainArray.toString());
            }

            JSONArray guaranteedDomainArray = data.optJSONArray(StringDecoder.decode(new byte[]{}, 188));
            if (null != guaranteedDomainArray) {
                config.setGuaranteedDomainIps(guaranteedDomainArray.toString());
            }

            // A missing delay reads as 0, and then the jitter below is always 0, because (0 + 0 +
            // 1) * random() lies in [0, 1) and truncates to 0.
            int delay = data.optInt(StringDecrypter.decrypt(new byte[]{}, 23));
            boolean logEnabled = HttpDnsLogger.internalLogEnabled;
            if (logEnabled) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 59), StringDecrypter.decrypt(new byte[]{}, 244) + delay);
            }
            int expTime = data.optInt(StringDecrypter.decrypt(new byte[]{}, 34));
            // random offset in [-delay, delay]
            int fakeDelay = (int) ((delay + delay + 1) * Math.random() - delay);
            // Worked example: a delay of 10 gives 21 * r - 10 with r in [0, 1), truncated toward
            // zero. So fakeDelay lies in -10..10, and the stored delay time is its magnitude,
            // 0..10.
            int abDelay = Math.abs(fakeDelay);
            if (logEnabled) {
                HttpDnsLogger.info(StringDecrypter.decrypt(new byte[]{}, 194), StringDecrypter.decrypt(new byte[]{}, 1) + abDelay);
            }
            // Jitter is applied to the expiry only when it exceeds delay, which keeps the result
            // positive. An expTime of 300 with delay 10 becomes 290..310, while an expTime of 5
            // with delay 10 stays 5.
            if (expTime > delay) {
                expTime = expTime + fakeDelay;
            }
            // Missing numeric keys read as 0 and missing string keys as empty, and those defaults
            // overwrite the config's previous values because the setters below run
            // unconditionally.
            int provider = data.optInt(StringDecrypter.decrypt(new byte[]{}, 36));
            int strategy = data.optInt(StringDecrypter.decrypt(new byte[]{}, 208));
            int cacheTime = data.optInt(StringDecoder.decode(new byte[]{}, 22));
            int scheme = data.optInt(StringDecoder.decode(new byte[]{}, 56));
            int forbiden = data.optInt(StringDecrypter.decrypt(new byte[]{}, 218));
            boolean monitorSwitch = data.optInt(StringDecoder.decode(new byte[]{}, 8)) == DEFAULT_ON;
            boolean preParseSwitch = data.optInt(StringDecoder.decode(new byte[]{}, 16)) == DEFAULT_ON;
            boolean ipGuaranteedEnable = data.optInt(StringDecoder.decode(new byte[]{}, 210)) == DEFAULT_ENABLED;
            boolean allowHttpOnly = data.optInt(StringDecoder.decode(new byte[]{}, 215)) == DEFAULT_ENABLED;
            String sampleRatio = data.optString(StringDecoder.decode(new byte[]{}, 91));
            String errorIpsStr = data.optString(StringDecoder.decode(new byte[]{}, 250));

            // Each setter returns the Config, which allows this chain. They run before credentials
            // are decrypted, so these values stay applied even if decryption fails later.
            config.setDataVersion(dataVersion)
                    .setDelayTime(abDelay)
                    .setExpireTime(expTime)
                    .setProvider(provider)
                    .setStrategy(strategy)
                    .setCacheTime(cacheTime)
                    .setScheme(scheme)
                    .setForbiden(forbiden)
                    .setErrorIpsStr(errorIpsStr)
                    .setMonitorSwitch(monitorSwitch)
                    .setPreParseSwitch(preParseSwitch)
                    .setIpGuaranteedEnable(ipGuaranteedEnable)
                    .setAllowHttpOnly(allowHttpOnly)
                    .setSampleRatio(sampleRatio);
            // 获取加密后的 accountId sc tk
            JSONObject ik_data = data.optJSONObject(StringDecrypter.decrypt(new byte[]{}, 100));
            // Without this object, the server lists, account id, secret and token keep their
            // earlier values.
            if (null != ik_data) {
                String ik_aid_value = ik_data.optString(StringDecoder.decode(new byte[]{}, 92));
                String ik_sc_value = ik_data.optString(StringDecoder.decode(new byte[]{}, 136));
                String ik_tk_value = ik_data.optString(StringDecrypter.decrypt(new byte[]{}, 209));
                if (logEnabled) {
                    HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 86),
                            StringDecoder.decode(new byte[]{}, 63) + ik_aid_value + StringDecrypter.decrypt(new byte[]{}, 135) + ik_sc_value + StringDecrypter.decrypt(new byte[]{}, 185) + ik_tk_value);
                }

                String http_servers = ik_data.optString(StringDecrypter.decrypt(new byte[]{}, 125));
                String https_servers = ik_data.optString(StringDecrypter.decrypt(new byte[]{}, 212));
                // Server addresses are stored before the decryption step, so they are updated even
                // when a credential fails to decrypt.
                config.setHttpServerIps(NetUtils.trimToEmpty(http_servers)).setHttpsServerIps(NetUtils.trimToEmpty(https_servers));

                try {
                    // Each value is decrypted with its own pair of constant arguments. Java
                    // evaluates the chain left to right, so if a later decrypt throws, the setters
                    // before it have already applied and the rest are skipped.
                    config.setAccountId(AesCrypto.decrypt(ik_aid_value, StringDecrypter.decrypt(new byte[]{}, 101), StringDecrypter.decrypt(new byte[]{}, 254)))
                            .setSecret(AesCrypto.decrypt(ik_sc_value, StringDecrypter.decrypt(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 231)))
                            .setToken(AesCrypto.decrypt(ik_tk_value, StringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 74)));
                } catch (Exception ex) {
                    // The exception is swallowed here, so the update time and success() below
                    // still run after a failed decryption.
                    ex.printStackTrace();
                }
            }
            // The update time is recorded only on this full-parse path. The early exits for empty
            // data call success() without setting it.
            config.setUpdateTime(System.currentTimeMillis());
            config.success();
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecrypter.decrypt(new byte[]{}, 114),
                        StringDecoder.decode(new byte[]{}, 170));
            }
        }
    }
}
