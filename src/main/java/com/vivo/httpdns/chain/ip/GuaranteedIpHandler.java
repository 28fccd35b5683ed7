/*
 * Answers a lookup from IP addresses configured per host, used as a fixed fallback when the
 * feature is enabled. The host's configured text is split into addresses, and each is kept only if
 * NetUtils accepts it against the config's error IPs or patterns. The survivors become a new
 * record returned with code 30 and status 8. A forbidden config stops with code -2 and a disabled
 * feature with -33, and neither reaches later handlers. Missing or fully rejected addresses (-32,
 * -31) pass the request to the next handler when one exists, and its result replaces the local
 * failure.
 */
package com.vivo.httpdns.chain.ip;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.ChainHandler;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.Chain;
import com.vivo.httpdns.device.NetUtils;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class GuaranteedIpHandler extends ChainHandler<DnsResult2> {
    private static final String TAG;

    static {
        TAG = null;
    }

    @Override
    public DnsResult2 handle(Chain.ChainContext<DnsResult2> chainContext) throws IOException {
        Config config = chainContext.getSession().getConfig();
        String host = chainContext.getSession().getRequest().getHost();
        String msg;
        DnsResult2 inner;
        // Forbidden is checked before the enable flag, so a forbidden config reports -2 even when
        // the feature is off. This result skips the else block and is returned at the end.
        if (config.isForbiden()){
            msg = StringDecoder.decode(new byte[]{}, 122);
            inner = new DnsResult2.ResultBuilder(chainContext, this)
                    .code(-2)
                    .message(msg)
                    .build();
        } else if (!config.isIpGuaranteedEnable()) {
            msg = StringDecrypter.decrypt(new byte[]{}, 81);
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.error(StringDecrypter.decrypt(new byte[]{}, 51), msg);
            }
            return new DnsResult2.ResultBuilder(chainContext, this).code(-33).message(msg).build();
        } else {
            String guaranteedIps = config.getGuaranteedIps(host);
            // An absent or empty entry for the host gives -32 without splitting anything.
            if (TextUtils.isEmpty(guaranteedIps)){
                msg = StringDecrypter.decrypt(new byte[]{}, 140);
                inner = new DnsResult2.ResultBuilder(chainContext, this)
                        .code(-32)
                        .message(msg)
                        .build();
            } else {
                String[] split = guaranteedIps.split(StringDecrypter.decrypt(new byte[]{}, 108));
                // String.split drops trailing empty strings, so text made only of separators
                // yields an empty array. That case ends here as -31, the same code as when every
                // address is rejected.
                if (split.length > 0){
                    List<String> list = new ArrayList<>();
                    for(String ip : split){
                        // Addresses are tested one by one in their configured order, and the
                        // accepted ones keep that order in the record.
                        if(NetUtils.isAllowedIp(ip, config.getErrorIpsOrRegexs())){
                            list.add(ip);
                        }
                    }

                    if(list.size() > 0){
                        DnsRecord newDnsRecord =
                                DnsRecord.forHostIps(host, (String[]) list.toArray(new String[list.size()]));
                        String msg2 =
                                StringDecoder.decode(new byte[]{}, 54) + host + StringDecoder.decode(new byte[]{}, 235) + list;
                        if(HttpDnsLogger.internalLogEnabled){
                            HttpDnsLogger.info(StringDecrypter.decrypt(new byte[]{}, 187), msg2);
                        }
                        return new DnsResult2.ResultBuilder(chainContext, this)
                                .success(true)
                                .code(30)
                                .record(newDnsRecord)
                                .status(8)
                                .message(msg2)
                                .build();
                    } else {
                        msg = StringDecoder.decode(new byte[]{}, 79);
                        inner = new DnsResult2.ResultBuilder(chainContext, this)
                                .code(-31)
                                .message(msg).build();
                    }
                } else {
                    msg = StringDecoder.decode(new byte[]{}, 79);
                    inner = new DnsResult2.ResultBuilder(chainContext, this)
                            .code(-31)
                            .message(msg).build();
                }
            }
            if(HttpDnsLogger.internalLogEnabled){
                HttpDnsLogger.error(StringDecoder.decode(new byte[]{}, 52), msg);
            }
            // Without a next handler, the -32 or -31 result built above is returned as it is.
            if(chainContext.next() != null){
                if(HttpDnsLogger.internalLogEnabled){
                    HttpDnsLogger.warn(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 59)
                    + chainContext.next().getName() + StringDecoder.decode(new byte[]{}, 98));
                }
                // The downstream result replaces the local failure whatever its code.
                inner = chainContext.proceed();
            }
        }
        return inner;
    }

    public GuaranteedIpHandler() {
        super(StringDecoder.decode(new byte[]{}, 223));
    }
}
