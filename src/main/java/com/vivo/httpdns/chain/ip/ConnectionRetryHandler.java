/*
 * Retries the rest of the handler chain on other servers: it runs ctx.proceed() once, and while
 * the result holds no usable record and the request can still switch to another server, it
 * proceeds again. The last attempt's result is returned whether or not it is valid.
 */
package com.vivo.httpdns.chain.ip;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.ChainHandler;
import com.vivo.httpdns.core.Chain;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ConnectionRetryHandler extends ChainHandler<DnsResult2> {

	private static final String TAG = null;

	public ConnectionRetryHandler() {
		super(StringDecoder.decryptString(new byte[] {}, 201));
	}

	/**
	 * A result counts as usable only when it and its record are both non-null and the record is
	 * non-empty, so a null result from downstream also triggers another server.
	 */
	private boolean isResponseValid(DnsResult2 result) {
		if (result == null) {
			return false;
		}

		DnsRecord record = result.getRecord();
		if (record == null) {
			return false;
		} else {
			return !record.isEmpty();
		}
	}

	@Override
	public DnsResult2 handle(Chain.ChainContext<DnsResult2> ctx) throws IOException {
		HttpRequest2 request = (HttpRequest) ctx.getSession().getRequest();

		String message = "";

		if (HttpDnsLogger.internalLogEnabled) {
			message = StringDecrypter.decryptString(new byte[] {}, 139) + request.getServer();
			HttpDnsLogger.info(StringDecoder.decryptString(new byte[] {}, 85), message);
		}

		DnsResult2 result = ctx.proceed();
		while (!isResponseValid(result) && request.switchToNextServer()) {

			if (HttpDnsLogger.internalLogEnabled) {
				message = StringDecrypter.decryptString(new byte[] {}, 98) + request.getServer();
				HttpDnsLogger.info(StringDecrypter.decryptString(new byte[] {}, 241), message);
			}

			result = ctx.proceed();
		}

		return result;
	}
}
