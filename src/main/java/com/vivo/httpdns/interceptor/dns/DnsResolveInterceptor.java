/*
 * Resolves a request inside a handler chain by checking the cache record under the request's cache
 * key, then calling ctx.proceed() up to retryLimit times while the request is local. A non-empty
 * record from the next handler is checked against the request's exclusions. It is cached unless
 * local, then returned or replaced by an error. Each failure path returns a DnsResult2 with its
 * own negative status. Logging runs only when internalLogEnabled is set.
 */
package com.vivo.httpdns.interceptor.dns;

import static com.vivo.httpdns.log.HttpDnsLogger.error;
import static com.vivo.httpdns.log.HttpDnsLogger.info;
import static com.vivo.httpdns.log.HttpDnsLogger.internalLogEnabled;
import static com.vivo.httpdns.log.HttpDnsLogger.warn;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.cache.DnsRecordCache;
import com.vivo.httpdns.core.Chain;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.NetUtils;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.chain.ChainHandler;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;
import java.util.Arrays;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class DnsResolveInterceptor extends ChainHandler<DnsResult2> {

    private static final String TAG = null;

    /**
     * Set to 2 in the constructor, so the loop below calls ctx.proceed() at most twice per handle
     * call.
     */
    private final int retryLimit;

    public DnsResolveInterceptor() {
        super(StringDecrypter.decode(new byte[]{}, 36));
        retryLimit = 2;
    }

    @Override
    public DnsResult2 handle(Chain.ChainContext<DnsResult2> ctx) throws IOException {
        HttpRequest2 req = ctx.getSession().getRequest();
        DnsRecordCache cache = ctx.getSession().getCache();
        // The lookup may yield null; later the record's flags are merged into each new record,
        // with 0 used when it is null.
        DnsRecord cacheRecord = cache.getRecord(req.getCacheKey());
        Config config = ctx.getSession().getConfig();

        DnsResult2 result;
        //检查下缓存
        if (cacheRecord != null && !cacheRecord.isEmpty()) {
            // A fresh cached record copies its flags onto the request. A non-local request then
            // stops at once with status -5, while a local one continues with result left null.
            if (!cacheRecord.isExpired(config)) {
                int flag = cacheRecord.getFlags();
                req.setFlags(flag);
                if (internalLogEnabled) {
                    String message = StringDecoder.decode(new byte[]{}, 69) + flag
                            + StringDecrypter.decode(new byte[]{}, 59)
                            + req.getDescription();
                    info(StringDecoder.decode(new byte[]{}, 201), message);
                }

                if (!req.isLocalRequest()) {
                    String msg = StringDecrypter.decode(new byte[]{}, 78);
                    if (internalLogEnabled) {
                        error(StringDecrypter.decode(new byte[]{}, 248), msg);
                    }

                    return new DnsResult2.ResultBuilder(ctx, this)
                            .status(-5)
                            .message(msg)
                            .build();
                }
                result = null;
            } else {
                // An expired record builds a status -41 result that is only kept as a fallback,
                // because a local request overwrites it in the loop.
                String msg = StringDecoder.decode(new byte[]{}, 171);
                if (internalLogEnabled) {
                    warn(StringDecoder.decode(new byte[]{}, 231), msg);
                }

                result = new DnsResult2.ResultBuilder(ctx, this)
                        .status(-41)
                        .message(msg)
                        .build();
            }
        } else {
            // A missing or empty record likewise builds a fallback with status -42.
            String msg = StringDecrypter.decode(new byte[]{}, 207);
            if (internalLogEnabled) {
                warn(StringDecrypter.decode(new byte[]{}, 123), msg);
            }

            result = new DnsResult2.ResultBuilder(ctx, this)
                    .status(-42)
                    .message(msg)
                    .build();
        }

        //从上一个拦截器获取解析结果吧
        if (ctx.lastResult() == null) {
            // Without a previous handler result, status -43 is returned whatever the cache branch
            // decided.
            String msg = StringDecoder.decode(new byte[]{}, 231);
            if (internalLogEnabled) {
                error(StringDecoder.decode(new byte[]{}, 72), msg);
            }

            return new DnsResult2.ResultBuilder(ctx, this)
                    .status(-43)
                    .message(msg)
                    .build();
        }

        if (internalLogEnabled) {
            String message = StringDecoder.decode(new byte[]{}, 238) + ctx.lastResult().getSource()
                    + StringDecoder.decode(new byte[]{}, 74);
            info(StringDecrypter.decode(new byte[]{}, 111), message);
        }

        // For a non-local request the loop never runs, so the -41 or -42 fallback goes straight to
        // the final check.
        int tryOldCnt = 0;
        //本地请求时在重试次数内继续解析
        while (req.isLocalRequest() && tryOldCnt < retryLimit) {
            ++tryOldCnt;

            result = ctx.proceed();
            DnsRecord record = result.getRecord();
            if (record == null || record.isEmpty()) {
                // An empty or null record uses up one attempt; after two empty results the loop
                // ends with the last one and the final check applies.
                continue;
            }
            //有数据，则删除多余的ip，并返回
            String[] localIps = record.getIps();
            // notUsedIps comes from the record's IPs and the request's exclusions, and the cached
            // record's flags are merged into the new record before either branch.
            String[] notUsedIps = NetUtils.excludeStrings(localIps, req.exclusions());

            // 记录上一次的 flags
            record.addFlag(cacheRecord != null ? cacheRecord.getFlags() : 0);
            if (notUsedIps != null && notUsedIps.length > 0) {
                // The record is given the IPs left after removing notUsedIps before caching, then
                // is switched to notUsedIps for the returned result.
                String[] realIpArray = NetUtils.excludeStringsCopied(localIps, notUsedIps);
                record.setIps(realIpArray);
                // Local records are never written to the cache.
                if (!record.isLocal()) {
                    if (internalLogEnabled) {
                        String message = StringDecrypter.decode(new byte[]{}, 129) + Arrays.toString(record.getIps());
                        info(StringDecoder.decode(new byte[]{}, 180), message);
                    }
                    cache.putRecord(req.getCacheKey(), record);
                }

                record.setIps(notUsedIps);
                return result;
            } else {
                //如果没有可用的,结果作废
                if (!record.isLocal()) {
                    if (internalLogEnabled) {
                        String message = StringDecrypter.decode(new byte[]{}, 227) + Arrays.toString(record.getIps());
                        info(StringDecoder.decode(new byte[]{}, 76), message);
                    }
                    cache.putRecord(req.getCacheKey(), record);
                }
                // With no notUsedIps, a non-local record is still cached with all its IPs, but
                // status -6 is returned without using the remaining attempts.
                String msg = StringDecrypter.decode(new byte[]{}, 51);
                if (internalLogEnabled) {
                    error(StringDecoder.decode(new byte[]{}, 60), msg);
                }
                return new DnsResult2.ResultBuilder(ctx, this)
                        .status(-6)
                        .message(msg)
                        .build();
            }
        }

        //没有有效的解析记录时返回错误结果
        if (result == null || result.getRecord() == null || result.getRecord().isEmpty()) {
            // Status -7 covers every path reaching here without a non-empty record, including
            // exhausted retries.
            String msg = StringDecrypter.decode(new byte[]{}, 208);
            if (internalLogEnabled) {
                error(StringDecoder.decode(new byte[]{}, 187), msg);
            }
            return new DnsResult2.ResultBuilder(ctx, this)
                    .status(-7)
                    .message(msg)
                    .build();
        }
        // Reached only when the loop did not return and result holds a non-empty record.
        return result;
    }
}
