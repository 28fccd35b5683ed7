/*
 * Resolves the requested host through the platform resolver with InetAddress.getByName and wraps
 * the address in a DnsResult2. Like the HTTP step, it first consults the request's attempt limit,
 * here with attempt type 2. A flagged IP is returned at once with code 20. Otherwise the result
 * gets code -21 for an address or -22 for none, and control passes to the next handler if one
 * exists.
 */
package com.vivo.httpdns.chain.ip;

import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.ChainHandler;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.Chain;
import com.vivo.httpdns.device.NetUtils;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.parse.ResponseParser;

import java.io.IOException;
import java.net.InetAddress;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class LocalDnsResolveHandler extends ChainHandler<DnsResult2> {

	private static final String TAG = null;

	public LocalDnsResolveHandler() {
		super(StringDecrypter.decryptString(new byte[] {}, 214));
	}

	@Override
	public DnsResult2 handle(Chain.ChainContext<DnsResult2> ctx) throws IOException {
		String hostIP = "";
		String message = "";

		DnsResult2 ipResult = null;

		HttpRequest2 request = ctx.getSession().getRequest();
		String host = request.getHost();

		// When type 2 is not allowed, the step defers to the next handler, or returns code -44 if
		// it is the last one. When it is allowed, it is recorded before the lookup.
		int attemptType = 2;
		if (request.hasAttemptLimit()) {
			if (!request.isAttemptAllowed(attemptType)) {
				if (ctx.next() != null) {
					if (HttpDnsLogger.internalLogEnabled) {
						message = StringDecoder.decryptString(new byte[] {}, 217) + ctx.next().getName() + StringDecoder.decryptString(new byte[] {}, 192);
						HttpDnsLogger.warn(StringDecoder.decryptString(new byte[] {}, 183), message);
					}
					return ctx.proceed();
				}
				message = StringDecrypter.decryptString(new byte[] {}, 157);
				if (HttpDnsLogger.internalLogEnabled) {
					HttpDnsLogger.error(StringDecrypter.decryptString(new byte[] {}, 74), message);
				}
				return new DnsResult2.ResultBuilder(ctx, this).setCode(-44).setMessage(message).build();
			} else {
				request.markAttempt(attemptType);
			}
		}

		try {
			// getByName yields one address, so at most one IP reaches the record. Any exception is
			// caught, so a failed lookup becomes code -22 rather than a thrown error.
			InetAddress address = InetAddress.getByName(host);
			if (address != null) {
				hostIP = address.getHostAddress();
			}
		} catch (final Exception e) {
			// The exception text is kept even with logging off, because the -22 message below
			// appends it.
			message = e.toString();
			if (HttpDnsLogger.internalLogEnabled) {
				message = e.toString();
				HttpDnsLogger.error(StringDecoder.decryptString(new byte[] {}, 71), message);
			}
		}

		if (!TextUtils.isEmpty(hostIP)) {
			// The inline parser ignores the result and config and builds a record from the request
			// host and the single resolved IP string.
			DnsResult2.ResultBuilder ao = new DnsResult2.ResultBuilder(ctx, this).setResponse(hostIP, new ResponseParser() {

				@Override
				public DnsRecord parse(DnsResult2 result, HttpRequest2 request, Config cfg, String ip) {
					return DnsRecord.forHostIps(request.getHost(), new String[] { ip });
				}
			});
			// 解析出的 IP 不在配置的错误 IP 列表中
			if (NetUtils.isAllowedIp(hostIP, ctx.getSession().getConfig().getErrorIpsOrRegexs())) {
				message = StringDecoder.decryptString(new byte[] {}, 213) + hostIP;
				if (HttpDnsLogger.internalLogEnabled) {
					HttpDnsLogger.info(StringDecoder.decryptString(new byte[] {}, 28), message);
				}
				return ao.setCode(20).setErrorIp(true).setAttemptType(2).setMessage(message).build();
			}
			message = StringDecoder.decryptString(new byte[] {}, 134) + hostIP;
			ipResult = ao.setCode(-21).setMessage(message).build();
		} else {
			// Here message is the exception text, or empty when no exception occurred but no
			// address string was obtained.
			message = StringDecrypter.decryptString(new byte[] {}, 152) + message;
			ipResult = new DnsResult2.ResultBuilder(ctx, this).setCode(-22).setMessage(message).build();
		}

		if (HttpDnsLogger.internalLogEnabled) {
			HttpDnsLogger.error(StringDecrypter.decryptString(new byte[] {}, 110), message);
		}

		if (ctx.next() != null) {
			if (HttpDnsLogger.internalLogEnabled) {
				message = StringDecrypter.decryptString(new byte[] {}, 155) + ctx.next().getName() + StringDecoder.decryptString(new byte[] {}, 178);
				HttpDnsLogger.warn(StringDecrypter.decryptString(new byte[] {}, 29), message);
			}
			return ctx.proceed();
		}

		return ipResult;
	}
}
