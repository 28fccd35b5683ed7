package com.vivo.httpdns.config;

import android.text.TextUtils;

import com.vivo.httpdns.device.NetUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the HTTP-DNS library's server config: which hosts it resolves (white list), its servers,
 * the answer format (provider), cache time, fallback IPs per host, IPs never to hand out, and the keys
 * for signed requests. Lists arrive as JSON array text; guaranteed IPs as objects host -> IP list.
 */
public class Config {

    private String backDomains = "[]";
    private String whiteList = "[]";
    private String preParseDomains = "[]";
    private String guaranteedDomainIps = "[]";
    private String dataVersion = "";
    private int delayTime;
    private int expireTime;
    private int provider;
    private int strategy;
    private int cacheTime;
    private int scheme;
    private int forbiden;
    private String errorIpsStr = "";
    private boolean monitorSwitch;
    private boolean preParseSwitch;
    private boolean ipGuaranteedEnable;
    private boolean allowHttpOnly;
    private String sampleRatio = "";
    private String httpServerIps = "";
    private String httpsServerIps = "";
    private String accountId = "";
    private String secret = "";
    private String token = "";
    private long updateTime;
    private volatile boolean fetched = true;

    public Config setBackDomains(String backDomains) {
        this.backDomains = backDomains;
        return this;
    }

    public Config setWhiteList(String whiteList) {
        this.whiteList = whiteList;
        return this;
    }

    public Config setPreParseDomains(String preParseDomains) {
        this.preParseDomains = preParseDomains;
        return this;
    }

    public Config setGuaranteedDomainIps(String guaranteedDomainIps) {
        this.guaranteedDomainIps = guaranteedDomainIps;
        return this;
    }

    public Config setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
        return this;
    }

    public Config setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Config setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public Config setProvider(int provider) {
        this.provider = provider;
        return this;
    }

    public Config setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public Config setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public Config setScheme(int scheme) {
        this.scheme = scheme;
        return this;
    }

    public Config setForbiden(int forbiden) {
        this.forbiden = forbiden;
        return this;
    }

    public Config setErrorIpsStr(String errorIpsStr) {
        this.errorIpsStr = errorIpsStr;
        return this;
    }

    public Config setMonitorSwitch(boolean monitorSwitch) {
        this.monitorSwitch = monitorSwitch;
        return this;
    }

    public Config setPreParseSwitch(boolean preParseSwitch) {
        this.preParseSwitch = preParseSwitch;
        return this;
    }

    public Config setIpGuaranteedEnable(boolean ipGuaranteedEnable) {
        this.ipGuaranteedEnable = ipGuaranteedEnable;
        return this;
    }

    public Config setAllowHttpOnly(boolean allowHttpOnly) {
        this.allowHttpOnly = allowHttpOnly;
        return this;
    }

    public Config setSampleRatio(String sampleRatio) {
        this.sampleRatio = sampleRatio;
        return this;
    }

    public Config setHttpServerIps(String httpServerIps) {
        this.httpServerIps = httpServerIps;
        return this;
    }

    public Config setHttpsServerIps(String httpsServerIps) {
        this.httpsServerIps = httpsServerIps;
        return this;
    }

    public Config setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public Config setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public Config setToken(String token) {
        this.token = token;
        return this;
    }

    public Config setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    /** The fetch now running has not succeeded yet. */
    public void startFetch() {
        fetched = false;
    }

    /** The config was fetched. */
    public void success() {
        fetched = true;
    }

    /** The fetch failed on this server: try the next one. */
    public boolean shouldShiftServer() {
        return !fetched;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public int getProvider() {
        return provider;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public boolean isHttps() {
        return scheme == 1;
    }

    public boolean isForbiden() {
        return forbiden == 1;
    }

    public boolean isIpGuaranteedEnable() {
        return ipGuaranteedEnable;
    }

    public boolean isAllowHttpOnly() {
        return allowHttpOnly;
    }

    public String[] getErrorIpsOrRegexs() {
        return NetUtils.splitByDelimiter(errorIpsStr);
    }

    public String getHttpServerIps() {
        return httpServerIps;
    }

    public String getHttpsServerIps() {
        return httpsServerIps;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public List<String> getWhiteList() {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(whiteList);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception e) {
            // no white list
        }
        return list;
    }

    /** The fallback IP list configured for the host, or "". */
    public String getGuaranteedIps(String host) {
        try {
            JSONArray array = new JSONArray(guaranteedDomainIps);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                for (Iterator<String> keys = item == null ? null : item.keys(); keys != null && keys.hasNext(); ) {
                    String key = keys.next();
                    if (key.equals(host)) {
                        return item.optString(key);
                    }
                }
            }
        } catch (Exception e) {
            // no fallback IPs
        }
        return "";
    }

    @Override
    public String toString() {
        return "provider " + provider + " servers " + httpServerIps + (TextUtils.isEmpty(httpsServerIps) ? "" : " / " + httpsServerIps)
                + " white list " + whiteList + " cache " + cacheTime + "s";
    }
}
