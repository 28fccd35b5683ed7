/*
 * Holds one host-resolution record together with the request statistics attached to it, and
 * serialises it to JSON or to a labelled string. Instances come only from create, which stamps the
 * creation time and takes the timestamp from the first statistic in the list. The ip, cname,
 * source, status and message fields are then filled in by the setters. toJson and toString read
 * every field, so calling them before the setters leaves those entries null, or 0 for status.
 */
package com.vivo.httpdns.collector;

import com.vivo.httpdns.log.HttpDnsLogger;

import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheRecord {
    public static final String KEY_CNAME = null;
    public static final String KEY_CREATE_TIME = null;
    public static final String KEY_EXPIRE = null;
    public static final String KEY_EXTRA = null;
    public static final String KEY_HOST = null;
    public static final String KEY_IP = null;
    public static final String KEY_MESSAGE = null;
    public static final String KEY_RECORDS = null;
    public static final String KEY_SOURCE = null;
    public static final String KEY_STATUS = null;
    public static final String KEY_TIMESTAMP = null;
    private static final String TAG = null;
    private String cname;
    private String createTime;
    private String extra;
    private String host;
    private String ip;
    private String message;
    private List<RequestStat> records;
    private String source;
    private int status;
    private long timestamp;

    /**
     * Private, so create is the only way to obtain an instance.
     */
    private CacheRecord() {
    }

    public static CacheRecord create(String host, List<RequestStat> list) {
        CacheRecord cacheRecord = new CacheRecord();
        cacheRecord.host = host;
        // Stored as the decimal string of the wall-clock milliseconds at creation, not as a
        // number.
        cacheRecord.createTime = String.valueOf(System.currentTimeMillis());
        cacheRecord.extra = "";
        // With a null or empty list, timestamp stays 0 and records stays null, and toJson then
        // writes an empty array for the records.
        if (list != null && !list.isEmpty()) {
            // Only the first statistic sets the timestamp. For stats created at 5000 and 6000, the
            // record's timestamp is 5000.
            long expireTime = list.get(0).getCreateTime();
            String requestHost = list.get(0).getDomain();
            // The flag is read once, so both logging blocks below see the same value even if it
            // changes meanwhile.
            boolean testMode = HttpDnsLogger.testMode;
            if (testMode) {
                String message = StringDecoder.decode(new byte[]{}, 219) + requestHost + StringDecrypter.decryptString(new byte[]{}, 192) + expireTime + StringDecrypter.decryptString(new byte[]{}, 41);
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 222), message);
            }
            cacheRecord.timestamp = expireTime;
            // The caller's list is stored as is, so later changes to that list show up in toJson
            // and toString.
            cacheRecord.records = list;
            if (testMode) {
                // Log timing details for the first request of the matching type
                for (RequestStat requestStat : list) {
                    // The loop stops at the first statistic whose request id matches. The early
                    // return hands back the same object as the final return, so it only cuts the
                    // logging short.
                    if (StringDecoder.decode(new byte[]{}, 249).equals(requestStat.getRequestId())) {
                        HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 157) + requestHost + StringDecrypter.decryptString(new byte[]{}, 172) + requestStat.getTotalTime() + StringDecrypter.decryptString(new byte[]{}, 164));
                        // Logs the timestamp minus that request's total time. For example, a
                        // timestamp of 5000 and a total time of 120 log 4880.
                        HttpDnsLogger.error(StringDecrypter.decryptString(new byte[]{}, 41), StringDecrypter.decryptString(new byte[]{}, 100) + requestHost + StringDecrypter.decryptString(new byte[]{}, 45) + (expireTime - requestStat.getTotalTime()) + StringDecoder.decode(new byte[]{}, 88));
                        return cacheRecord;
                    }
                }
            }
        }
        return cacheRecord;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCname() {
        return this.cname;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Returns the timestamp set in create from the first statistic, or 0 if the list was null or
     * empty.
     */
    public long getExpireTime() {
        return this.timestamp;
    }

    public String getIp() {
        return this.ip;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        // If any put throws, the puts after it are skipped and the string returned below holds
        // only the entries added before the failure.
        try {
            object.put(StringDecrypter.decryptString(new byte[]{}, 181), this.host);
            object.put(StringDecrypter.decryptString(new byte[]{}, 232), this.createTime);
            object.put(StringDecrypter.decryptString(new byte[]{}, 181), this.extra);
            object.put(StringDecrypter.decryptString(new byte[]{}, 135), this.ip);
            object.put(StringDecrypter.decryptString(new byte[]{}, 234), this.status);
            object.put(StringDecoder.decode(new byte[]{}, 111), this.message);
            object.put(StringDecrypter.decryptString(new byte[]{}, 159), this.source);
            object.put(StringDecoder.decode(new byte[]{}, 147), this.cname);
            object.put(StringDecoder.decode(new byte[]{}, 32), this.timestamp);
            JSONArray array = new JSONArray();
            List<RequestStat> list = this.records;
            if (list != null) {
                for (RequestStat requestStat : list) {
                    array.put(requestStat.toJson());
                }
            }
            object.put(StringDecrypter.decryptString(new byte[]{}, 5), array);
        } catch (JSONException e) {
            // The exception is only logged when internal logging is on, and otherwise it is
            // swallowed without a trace.
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 129), StringDecrypter.decryptString(new byte[]{}, 65), e);
            }
        }
        return object.toString();
    }

    @Override
    public String toString() {
        String currentHost = this.host;
        String currentCreateTime = this.createTime;
        // The records are appended through List.toString, which renders each RequestStat with its
        // own toString, or the word null when create received no list.
        return StringDecoder.decode(new byte[]{}, 167) + currentHost + "'" + StringDecoder.decode(new byte[]{}, 86) + currentCreateTime + "'" + StringDecrypter.decryptString(new byte[]{}, 84) + this.extra + "'" + StringDecrypter.decryptString(new byte[]{}, 188) + this.ip + "'" + StringDecoder.decode(new byte[]{}, 100) + this.status + StringDecoder.decode(new byte[]{}, 83) + this.message + "'" + StringDecrypter.decryptString(new byte[]{}, 179) + this.source + "'" + StringDecrypter.decryptString(new byte[]{}, 35) + this.cname + "'" + StringDecrypter.decryptString(new byte[]{}, 174) + this.timestamp + StringDecrypter.decryptString(new byte[]{}, 241) + this.records + "}";
    }

    public String getSource() {
        return this.source;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getHost() {
        return this.host;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getMessage() {
        return this.message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
