package com.vivo.httpdns.chain.ip;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.ChainHandler;
import com.vivo.httpdns.core.Chain;
import com.vivo.httpdns.http.BaseRequest;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult;

import java.io.IOException;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ConnectionRetryHandler extends ChainHandler<DnsResult> {

	private static final String TAG = null;

	public ConnectionRetryHandler() {
		super(StringDecoder.decryptString(new byte[] {}, 201));
	}

	private boolean isResponseValid(DnsResult result) {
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
	public DnsResult handle(Chain.ChainContext<DnsResult> ctx) throws IOException {
		BaseRequest request = (HttpRequest) ctx.getParams().getRequest();

		String message = "";

		if (HttpDnsLogger.internalLogEnabled) {
			message = StringDecrypter.decryptString(new byte[] {}, 139) + request.getServer();
			HttpDnsLogger.info(StringDecoder.decryptString(new byte[] {}, 85), message);
		}

		DnsResult result = ctx.proceed();
		while (!isResponseValid(result) && request.nextServer()) {

			if (HttpDnsLogger.internalLogEnabled) {
				message = StringDecrypter.decryptString(new byte[] {}, 98) + request.getServer();
				HttpDnsLogger.info(StringDecrypter.decryptString(new byte[] {}, 241), message);
			}

			result = ctx.proceed();
		}

		return result;
	}
}
