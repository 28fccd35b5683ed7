package com.vivo.httpdns.parse;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.result.DnsResult2;

/** Stand-in for the HTTP-DNS library's server answer reader. */
public interface ResponseParser {

    DnsRecord parse(DnsResult2 result, HttpRequest2 request, Config config, String response);
}
