/*
 * Holds the measurements for one tracked resolution step, filled in through setters that each
 * return the same instance so calls can be chained. The creation time is fixed when the object is
 * built and read back later to work out the wait and total times. toJson turns the collected
 * values into a JSONObject for reporting and adds some values only when their flags are set.
 * toString renders every field, including the gated ones, as one readable line.
 */
package com.vivo.httpdns.collector;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestStat {
    public static final String KEY_STATUS_CODE = null;
    public static final String KEY_PROTOCOL = null;
    public static final String KEY_ERROR_MSG = null;
    public static final String KEY_RETRY_COUNT = null;
    public static final String KEY_REDIRECTED = null;
    public static final String KEY_REUSED = null;
    public static final String KEY_DOMAIN = null;
    public static final String KEY_FROM_CACHE = null;
    public static final String KEY_SECURE = null;
    public static final String KEY_IP = null;
    public static final String KEY_TOTAL_TIME = null;
    public static final String KEY_SEQUENCE = null;
    public static final String KEY_REQUEST_URL = null;
    public static final String KEY_SERVER_IP = null;
    /**
     * Milliseconds since the epoch at construction and never changed; the tracker subtracts it
     * from the end time to get the wait time.
     */
    private final long createTime;
    private String requestId;
    /**
     * Starts as the constructor's value, but the tracker overwrites it through setSequence with
     * its incremented depth.
     */
    private int sequence;
    private String domain;
    private String ip;
    /**
     * Used only for the tracker's time arithmetic; toJson does not emit it.
     */
    private long waitTime;
    private boolean secure;
    private int statusCode;
    private long totalTime;
    private String requestUrl;
    private int retryCount;
    private boolean redirected;
    private boolean fromCache;
    /**
     * Gates the protocol, error message and retry count in toJson; it stays false until
     * setReported(true) is called.
     */
    private boolean reported;
    private String errorMsg;
    private String protocol;
    private String serverIp;
    private boolean reused;

    /**
     * Only the creation time, request id and sequence are set here; every other field keeps its
     * Java default (null, 0 or false) until its setter runs.
     */
    public RequestStat(int sequence, String requestId) {
        this.createTime = System.currentTimeMillis();
        this.requestId = requestId;
        this.sequence = sequence;
    }

    public RequestStat setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        return this;
    }

    public RequestStat setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public RequestStat setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    public RequestStat setSecure(boolean secure) {
        this.secure = secure;
        return this;
    }

    public RequestStat setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public RequestStat setServerIp(String serverIp) {
        this.serverIp = serverIp;
        return this;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public boolean isFromCache() {
        return this.fromCache;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public long getWaitTime() {
        return this.waitTime;
    }

    public String getServerIp() {
        return this.serverIp;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public int getSequence() {
        return this.sequence;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public boolean isRedirected() {
        return this.redirected;
    }

    public boolean isSecure() {
        return this.secure;
    }

    public boolean isReused() {
        return this.reused;
    }

    /**
     * Each value goes under a key produced at run time; with org.json, putting a null value
     * removes the key, so unset string fields such as domain or ip are left out rather than
     * written as null.
     */
    public JSONObject toJson() {
        JSONObject stat = new JSONObject();
        try {
            stat.put(StringDecoder.decode(new byte[]{}, 9), this.domain);
            stat.put(StringDecoder.decode(new byte[]{}, 32), this.fromCache);
            stat.put(StringDecrypter.decryptString(new byte[]{}, 27), this.secure);
            stat.put(StringDecoder.decode(new byte[]{}, 126), this.ip);
            stat.put(StringDecoder.decode(new byte[]{}, 29), this.totalTime);
            stat.put(StringDecoder.decode(new byte[]{}, 209), this.sequence);
            stat.put(StringDecoder.decode(new byte[]{}, 138), this.requestUrl);
            stat.put(StringDecrypter.decryptString(new byte[]{}, 142), this.serverIp);
            stat.put(StringDecoder.decode(new byte[]{}, 25), this.statusCode);
            // Protocol, error and retry details are only included for reported requests
            if (this.reported) {
                stat.put(StringDecrypter.decryptString(new byte[]{}, 232), this.protocol);
                stat.put(StringDecoder.decode(new byte[]{}, 139), this.errorMsg);
                stat.put(StringDecoder.decode(new byte[]{}, 142), this.retryCount);
            }

            // Redirected and reused are written only when true, so a reader must treat a missing
            // key as false.
            if (this.redirected) {
                stat.put(StringDecoder.decode(new byte[]{}, 39), true);
            }

            if (this.reused) {
                stat.put(StringDecrypter.decryptString(new byte[]{}, 60), true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return stat;
    }

    @Override
    public String toString() {
        // Unlike toJson, this includes protocol, error message and retry count whatever the
        // reported flag is; string values sit between single quotes and the text ends with a
        // closing brace.
        return StringDecrypter.decryptString(new byte[]{}, 209) + this.domain + '\'' + StringDecoder.decode(new byte[]{}, 181) + this.fromCache + StringDecrypter.decryptString(new byte[]{}, 1) + this.secure + StringDecoder.decode(new byte[]{}, 186) + this.ip + '\'' + StringDecoder.decode(new byte[]{}, 164) + this.totalTime + StringDecrypter.decryptString(new byte[]{}, 102) + this.protocol + '\'' + StringDecrypter.decryptString(new byte[]{}, 64) + this.serverIp + '\'' + StringDecoder.decode(new byte[]{}, 27) + this.sequence + StringDecoder.decode(new byte[]{}, 25) + this.requestUrl + '\'' + StringDecoder.decode(new byte[]{}, 168) + this.errorMsg + '\'' + StringDecoder.decode(new byte[]{}, 231) + this.retryCount + StringDecoder.decode(new byte[]{}, 114) + this.statusCode + StringDecoder.decode(new byte[]{}, 66) + this.redirected + StringDecoder.decode(new byte[]{}, 219) + this.reused + '}';
    }

    public RequestStat setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public RequestStat setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public RequestStat setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public RequestStat setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    public RequestStat setReused(boolean reused) {
        this.reused = reused;
        return this;
    }

    public String getProtocol() {
        return this.protocol;
    }

    public RequestStat setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        return this;
    }

    public RequestStat setWaitTime(long waitTime) {
        this.waitTime = waitTime;
        return this;
    }

    public RequestStat setRedirected(boolean redirected) {
        this.redirected = redirected;
        return this;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getRequestUrl() {
        return this.requestUrl;
    }

    public RequestStat setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public String getIp() {
        return this.ip;
    }

    public String getDomain() {
        return this.domain;
    }

    public long getTotalTime() {
        return this.totalTime;
    }

    /**
     * Not chainable, unlike the other setters; the tracker calls it only for results from the HTTP
     * resolve handler.
     */
    public void setReported(boolean reported) {
        this.reported = reported;
    }
}
