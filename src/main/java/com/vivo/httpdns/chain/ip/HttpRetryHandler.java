/*
 * Repeats the rest of the handler chain for the same request. After the first ctx.proceed(), it
 * calls request.retry() and proceeds again while the result holds no non-null, non-empty record
 * and hasRetry() still reports true. The last result is returned even if it is still invalid.
 */
package com.vivo.httpdns.chain.ip;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.chain.ChainHandler;
import com.vivo.httpdns.core.Chain;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class HttpRetryHandler extends ChainHandler<DnsResult2> {

	private static final String TAG = null;

	public HttpRetryHandler() {
		super(StringDecrypter.decryptString(new byte[] {}, 52));
	}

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
		HttpRequest request = (HttpRequest) ctx.getSession().getRequest();
		String message = "";

		if (HttpDnsLogger.internalLogEnabled) {
			message = StringDecoder.decryptString(new byte[] {}, 254) + request.getHost();
			HttpDnsLogger.info(StringDecoder.decryptString(new byte[] {}, 76), message);
		}

		DnsResult2 result = ctx.proceed();
		// A null result, or one with a null or empty record, counts as failed. The number of
		// repeats is bounded only by hasRetry(), which is checked before each retry() call.
		while (!isResponseValid(result) && request.hasRetry()) {
			request.retry();

			if (HttpDnsLogger.internalLogEnabled) {
				message = StringDecrypter.decryptString(new byte[] {}, 138) + request.getHost();
				HttpDnsLogger.info(StringDecoder.decryptString(new byte[] {}, 72), message);
			}

			result = ctx.proceed();
		}

		return result;
	}
}
