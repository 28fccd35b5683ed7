/*
 * Holds one host's resolved addresses with a ttl, a creation time in seconds, a cache key and
 * status bits. Each static factory goes through create, which stamps the given time and sets the
 * IPv4 type and an IPv4 cache key. Freshness is checked two ways: isTtlExpired against the
 * record's own ttl, isExpired against the configured cache time. updateStatus keeps only the
 * latest status, while flags accumulate across calls. Equality and hashing cover seqNo, type, ttl,
 * timestamp, host, ips and cacheKey, but not source, status, local or flags.
 */
package com.vivo.httpdns.cache;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.NetUtils;
import com.vivo.httpdns.manager.ResolveMode;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class DnsRecord {
    private String cacheKey;
    private int defaultTtl;
    private String host;
    private int ttl;
    private String source;
    private int type;
    private int status;
    /**
     * Stays -1, as the constructor sets it, until setSeqNo is called.
     */
    private long seqNo;
    private boolean local;
    /**
     * Seconds since the epoch, taken from now(), so it can be compared directly with ttl and the
     * cache time.
     */
    private long timestamp;
    /**
     * Bit set built only by addFlag, so it can hold just the bits of 2 and 4.
     */
    private int flags;
    private String[] ips;

    public static DnsRecord forHost(String host) {
        // No addresses and ttl 0, so isEmpty is true and isTtlExpired turns true once one second
        // has passed.
        return create(host, new String[0], 0, now());
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getHost() {
        return host;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public String[] getIps() {
        return ips;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || DnsRecord.class != obj.getClass()) return false;
        DnsRecord dnsRecord = (DnsRecord) obj;
        // Arrays.equals compares the ips in order, so the same addresses in a different order are
        // not equal.
        return seqNo == dnsRecord.seqNo && type == dnsRecord.type && ttl == dnsRecord.ttl && timestamp == dnsRecord.timestamp && isEqualSafe(host, dnsRecord.host) && Arrays.equals(ips, dnsRecord.ips) && isEqualSafe(cacheKey, dnsRecord.cacheKey);
    }

    public String getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{seqNo, host, type, ttl, timestamp, cacheKey}) * 31 + Arrays.hashCode(ips);
    }

    public int getTtl() {
        return ttl;
    }

    public int getType() {
        return type;
    }

    public int getFlags() {
        return flags;
    }

    public boolean hasInvalidIp() {
        return ips == null || ips.length == 0 || !NetUtils.isIpv4(ips[0]);
    }

    public boolean isEmpty() {
        return ips == null || ips.length == 0;
    }

    public boolean isTtlExpired() {
        // The test is strict: with ttl 60 and timestamp 1000, the record is expired from now() =
        // 1061 on.
        return now() - timestamp > (long) ttl;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isFailed() {
        return status == 8;
    }

    @Override
    public String toString() {
        return StringDecoder.decryptString(new byte[]{}, 165) +
                seqNo +
                StringDecoder.decryptString(new byte[]{}, 124) + host + '\'' +
                StringDecrypter.decryptString(new byte[]{}, 56) + Arrays.toString(ips) +
                StringDecrypter.decryptString(new byte[]{}, 211) + type +
                StringDecrypter.decryptString(new byte[]{}, 39) + ttl +
                StringDecrypter.decryptString(new byte[]{}, 252) + timestamp +
                StringDecrypter.decryptString(new byte[]{}, 121) + cacheKey + '\'' +
                StringDecoder.decryptString(new byte[]{}, 78) + local +
                '}';
    }

    public static DnsRecord forHostIps(String host, String[] ips) {
        // The ttl is 0, as in forHost.
        return forHostIpsType(host, ips, 0);
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public long getSeqNo() {
        return seqNo;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static DnsRecord forHostIpsType(String host, String[] ips, int ttl) {
        return create(host, ips, ttl, now());
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static DnsRecord create(String host, String[] ips, int ttl, long timestamp) {
        DnsRecord dnsRecord = new DnsRecord();
        dnsRecord.host = host;
        // The type and cache key are both fixed to IPv4 here; a later setType does not rebuild the
        // key.
        dnsRecord.type = ResolveMode.IPV4.ordinal();
        dnsRecord.ips = ips;
        dnsRecord.ttl = ttl;
        dnsRecord.timestamp = timestamp;
        // The key also carries the current network name, so the same host gets different keys on
        // different networks.
        dnsRecord.cacheKey = NetUtils.buildCacheKey(host, ResolveMode.IPV4);
        return dnsRecord;
    }

    public void updateStatus(int status) {
        setStatus(status);
        // updateStatus(8) sets status to 8 but leaves flags as they were, since addFlag keeps only
        // 2 and 4.
        addFlag(status);
    }

    public boolean isExpired(Config config) {
        // TimeUnit.SECONDS.toSeconds(1) is 1, so the cache time is used as seconds unchanged. With
        // cache time 300 and timestamp 1000, the record expires once now() passes 1300; a cache
        // time of zero or less makes every record expired.
        long cacheSeconds = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1L);
        return cacheSeconds <= 0 || now() - timestamp > cacheSeconds;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    public void addFlag(int flag) {
        if (flag == 2 || flag == 4) {
            // ORing makes repeats harmless: adding 2 and then 4 gives 6, and adding 2 again still
            // gives 6.
            this.flags = flag | this.flags;
        }
    }

    public void setSeqNo(long seqNo) {
        this.seqNo = seqNo;
    }

    private boolean isEqualSafe(Object obj, Object other) {
        // The identity check also covers the case where both values are null.
        if (obj == other) {
            return true;
        }
        return obj != null && obj.equals(other);
    }

    /** Current time in seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public DnsRecord() {
        seqNo = -1L;
        defaultTtl = 200;
        local = false;
        status = 0;
        flags = 0;
    }
}
