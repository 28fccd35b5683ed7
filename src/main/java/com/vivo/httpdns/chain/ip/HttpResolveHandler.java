/*
 * Resolves the requested host over HTTP and turns the outcome into a DnsResult2 with a status
 * code. An attempt limit on the request can skip this step. A forbidden config returns code -2
 * with no network call. Otherwise the response is sorted into server failure, parsed success or
 * HTTP failure. Unless the parsed record is flagged by the error-IP check, the result is returned
 * only when no handler follows; otherwise the chain continues and the next handler's result is
 * returned instead.
 */
package com.vivo.httpdns.chain.ip;

import android.text.TextUtils;

import com.vivo.httpdns.chain.ChainHandler;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.Chain;
import com.vivo.httpdns.device.NetUtils;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;
import com.vivo.httpdns.parse.ResponseParser;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class HttpResolveHandler extends ChainHandler<DnsResult2> {

	private static final String TAG = null;

	/**
	 * Parser handed to the result builder to turn a non-empty response body into a record.
	 */
	private ResponseParser listener;

	public HttpResolveHandler(ResponseParser listener) {
		super(StringDecoder.decryptString(new byte[] {}, 208));
		this.listener = listener;
	}

	@Override
	public DnsResult2 handle(Chain.ChainContext<DnsResult2> ctx) throws IOException {
		HttpRequest2 request = ctx.getSession().getRequest();
		Config cfg = ctx.getSession().getConfig();
		SSLSocketFactory sf = ctx.getSession().getSslSocketFactory();
		HostnameVerifier hv = ctx.getSession().getHostnameVerifier();

		HttpClient httpClient = new HttpClient(request, cfg, sf, hv);

		DnsResult2 dnsResult = null;
		String message = "";

		// Type 4 marks this HTTP step in the request's attempt bookkeeping. When the step is not
		// allowed, it defers to the next handler, or returns code -45 if it is the last one. When
		// it is allowed, it is marked before any network work starts.
		int attemptType = 4;
		if (request.hasAttemptLimit()) {
			if (!request.isAttemptAllowed(attemptType)) {
				if (ctx.next() != null) {
					if (HttpDnsLogger.internalLogEnabled) {
						message = StringDecrypter.decryptString(new byte[] {}, 31) + ctx.next().getName() + StringDecrypter.decryptString(new byte[] {}, 220);
						HttpDnsLogger.warn(StringDecrypter.decryptString(new byte[] {}, 20), message);
					}
					return ctx.proceed();
				}
				message = StringDecoder.decryptString(new byte[] {}, 14);
				if (HttpDnsLogger.internalLogEnabled) {
					HttpDnsLogger.error(StringDecrypter.decryptString(new byte[] {}, 234), message);
				}
				return new DnsResult2.ResultBuilder(ctx, this).setCode(-45).setMessage(message).build();
			} else {
				request.markAttempt(attemptType);
			}
		}

		// 1. 判断是否允许 http 解析.
		if (cfg.isForbiden()) {
			message = StringDecrypter.decryptString(new byte[] {}, 161);
			dnsResult = new DnsResult2.ResultBuilder(ctx, this).setCode(-2).setMessage(message).build();
		} else {
			// 3. 执行解析
			try {
				// A server-side failure gives code 1, a successful non-empty body is parsed, and
				// any other response gives code 4. An HttpException gives code 2 with HTTP code
				// -1.
				HttpResponse response = httpClient.execute();
				// 服务端逻辑码是失败的, 则不用解析结果
				if (response.isServerFailed()) {
					message = StringDecoder.decryptString(new byte[] {}, 217) + response.errorMessage;
					dnsResult = new DnsResult2.ResultBuilder(ctx, this).setCode(1).setHttpCode(response.code).setMessage(message).build();
				} else if (response.isSuccessful() && !TextUtils.isEmpty(response.body)) {
					// The result is created first so its parsed record can be checked; its code
					// and message are set afterwards and finished with commit().
					dnsResult = new DnsResult2.ResultBuilder(ctx, this).setHttpCode(response.code).setResponse(response.body, listener).create();
					// 解析出的 IP 有不在配置的错误 IP 列表中的
					if (NetUtils.filterIps(dnsResult.getRecord(), ctx.getSession().getConfig().getErrorIpsOrRegexs())) {
						message = StringDecrypter.decryptString(new byte[] {}, 26) + response.body;
						if (HttpDnsLogger.internalLogEnabled) {
							HttpDnsLogger.info(StringDecrypter.decryptString(new byte[] {}, 66), message);
						}
						// After the attempt check, this is the only branch that returns its own
						// result while a next handler exists.
						dnsResult.setErrorIp(true).setAttemptType(4).setCode(0).setHttpCode(response.code).setMessage(message).commit();
						return dnsResult;
					}

					message = StringDecoder.decryptString(new byte[] {}, 134) + response.body;
					dnsResult.setCode(3).setHttpCode(response.code).setMessage(message).commit();
				} else {
					int code = response.code;
					message = StringDecoder.decryptString(new byte[] {}, 91) + code + StringDecrypter.decryptString(new byte[] {}, 117) + response.body;
					dnsResult = new DnsResult2.ResultBuilder(ctx, this).setCode(4).setHttpCode(code).setMessage(message).build();
				}
			} catch (HttpException e) {
				message = StringDecrypter.decryptString(new byte[] {}, 210) + e;
				dnsResult = new DnsResult2.ResultBuilder(ctx, this).setCode(2).setHttpCode(-1).setMessage(message).build();
			}
		}

		if (HttpDnsLogger.internalLogEnabled) {
			HttpDnsLogger.error(StringDecoder.decryptString(new byte[] {}, 238), message);
		}

		// Every other outcome, including a parsed success with code 3, falls through to the next
		// handler when one exists.
		if (ctx.next() != null) {
			if (HttpDnsLogger.internalLogEnabled) {
				message = StringDecrypter.decryptString(new byte[] {}, 186) + ctx.next().getName() + StringDecoder.decryptString(new byte[] {}, 161);
				HttpDnsLogger.warn(StringDecrypter.decryptString(new byte[] {}, 224), message);
			}
			return ctx.proceed();
		}

		return dnsResult;
	}
}
