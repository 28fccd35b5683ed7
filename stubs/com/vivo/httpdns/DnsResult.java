package com.vivo.httpdns;

import com.vivo.httpdns.cache.DnsRecord;

/** Stand-in for the HTTP-DNS library's public lookup result: the host, its IPs, a code (0 = resolved) and a message. */
public class DnsResult {

    private final String host;
    private final String[] ips;
    private int code;
    private String msg;

    public DnsResult(String host, String[] ips) {
        this.host = host;
        this.ips = ips;
    }

    public DnsResult(DnsRecord record) {
        this(record.getHost(), record.getIps());
    }

    public static DnsResult empty(String host) {
        return new DnsResult(host, new String[0]).setCode(6);
    }

    public DnsResult setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getHost() {
        return host;
    }

    public String[] getIps() {
        return ips;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
