/*
 * Serves a DNS lookup from the record cache when a usable entry exists. Otherwise it hands the
 * request to the next handler in the chain and caches what that handler returns. The session
 * supplies the request, cache and config. The request's cache key is used both to read the entry
 * and to store the replacement, so a good downstream result refreshes the same slot. A hit returns
 * code 10 with the record's status, and a miss with no handler after this one ends with code -13.
 */
package com.vivo.httpdns.chain.ip;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.cache.DnsRecordCache;
import com.vivo.httpdns.chain.ChainHandler;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.Chain;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;
import java.util.Arrays;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class CacheHitHandler extends ChainHandler<DnsResult2> {
    private static final String TAG;

    static {
        TAG = null;
    }

    public CacheHitHandler() {
        super(StringDecrypter.decrypt(new byte[]{}, 187));
    }

    @Override
    public DnsResult2 handle(Chain.ChainContext<DnsResult2> chainContext) throws IOException {
        HttpRequest2 httpRequest = chainContext.getSession().getRequest();
        DnsRecordCache cache = chainContext.getSession().getCache();
        DnsRecord record = cache.getRecord(httpRequest.getCacheKey());
        Config config = chainContext.getSession().getConfig();
        DnsResult2 inner;
        String msg;
        // The checks run in order: a missing or bad-IP entry first, then expiry against the
        // config, then the status mask. A record that is both expired and masked out is therefore
        // reported as expired (-11). Of these branches, only msg is used further on, in the error
        // log below.
        if (record == null || record.hasInvalidIp()) {
            msg = StringDecrypter.decrypt(new byte[]{}, 202);
            new DnsResult2.ResultBuilder(chainContext, this).record(record).code(-12).message(msg).build();
        } else if (record.isExpired(config)) {
            msg = StringDecrypter.decrypt(new byte[]{}, 84);
            new DnsResult2.ResultBuilder(chainContext, this).record(record).code(-11).success(false).message(msg).build();
        } else if ((record.getStatus() & httpRequest.getStatusMask()) == 0) {
            msg = StringDecoder.decode(new byte[]{}, 136);
            new DnsResult2.ResultBuilder(chainContext, this).record(record).code(-14).success(false).message(msg).build();
        } else {
            msg = new StringBuilder().append(StringDecoder.decode(new byte[]{}, 137)).append(httpRequest.getHost()).append(StringDecrypter.decrypt(new byte[]{}, 28)).append(Arrays.toString(record.getIps())).toString();
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 122), msg);
            }
            return new DnsResult2.ResultBuilder(chainContext, this).code(10).success(true).record(record).status(record.getStatus()).message(msg).build();
        }
        if (HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 232), msg);
        }
        // With no further handler a miss cannot be resolved, so the lookup ends here with code -13
        // instead of calling proceed.
        if (chainContext.next() == null) {
            msg = StringDecoder.decode(new byte[]{}, 179);
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecrypter.decrypt(new byte[]{}, 133), msg);
            }
            return new DnsResult2.ResultBuilder(chainContext, this).code(-13).message(msg).build();
        } else if (HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.warn(StringDecrypter.decrypt(new byte[]{}, 13), StringDecrypter.decrypt(new byte[]{}, 22) + chainContext.next().getName() + StringDecrypter.decrypt(new byte[]{}, 105));
        }
        // proceed runs the remaining handlers, and their result is checked before it may enter the
        // cache.
        inner = chainContext.proceed();
        DnsRecord lastRecord = inner.getRecord();
        // Only a non-null, non-failed record with valid IPs replaces the cache entry. Otherwise
        // the downstream result is returned unchanged and the old entry stays.
        if (lastRecord == null || lastRecord.hasInvalidIp() || lastRecord.isFailed()) {
            return inner;
        }
        if (HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.info(StringDecoder.decode(new byte[]{}, 34), StringDecrypter.decrypt(new byte[]{}, 199) + Arrays.toString(lastRecord.getIps()));
        }
        cache.putRecord(httpRequest.getCacheKey(), lastRecord);
        return inner;
    }
}
