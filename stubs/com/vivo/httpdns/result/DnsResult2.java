/*
 * A step result is made through ResultBuilder: build() stamps a nonzero status on the record, if
 * there is one, and then commits. commit() reports the result to the context only when that
 * context is a Recorder. The server and retry count are not stored here; each call reads them from
 * the context's session request.
 */
package com.vivo.httpdns.result;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.core.Chain;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.parse.ResponseParser;

/**
 * Stand-in for the HTTP-DNS library's internal step result: the record (if any), the step's code and
 * message, the HTTP status, the server and retry count. Building or committing one makes it the
 * call's last result and tells the call's listener.
 */
public class DnsResult2 {

    private final Chain.ChainContext<DnsResult2> context;
    private final Chain<DnsResult2> source;
    private DnsRecord record;
    private int code;
    private String msg;
    private int statusCode;
    private boolean success;
    private boolean errorIp;
    private String host;

    private DnsResult2(Chain.ChainContext<DnsResult2> context, Chain<DnsResult2> source) {
        this.context = context;
        this.source = source;
    }

    public DnsRecord getRecord() {
        return record;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getSource() {
        return source.getName();
    }

    public String getServerIp() {
        return request().getServer();
    }

    public int getRetryCount() {
        return request().getRetryCount();
    }

    public boolean isFromCache() {
        return record != null && record.isLocal();
    }

    public void setHost(String host) {
        this.host = host;
    }

    public DnsResult2 setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult2 setMessage(String msg) {
        this.msg = msg;
        return this;
    }

    public DnsResult2 setHttpCode(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public DnsResult2 setErrorIp(boolean errorIp) {
        this.errorIp = errorIp;
        return this;
    }

    /** The resolver (2 = local DNS, 4 = HTTP) that produced the record, kept as its status. */
    public DnsResult2 setAttemptType(int type) {
        if (record != null) {
            record.updateStatus(type);
        }
        return this;
    }

    public DnsResult2 commit() {
        if (context instanceof Recorder) {
            ((Recorder) context).onResult(source, this);
        }
        return this;
    }

    private HttpRequest2 request() {
        return context.getSession().getRequest();
    }

    /** The call side of a context, told of each result. */
    public interface Recorder {
        void onResult(Chain<DnsResult2> source, DnsResult2 result);
    }

    public static class ResultBuilder {
        private final DnsResult2 result;
        private int status;

        public ResultBuilder(Chain.ChainContext<DnsResult2> context, Chain<DnsResult2> source) {
            result = new DnsResult2(context, source);
        }

        public ResultBuilder record(DnsRecord record) {
            result.record = record;
            return this;
        }

        public ResultBuilder code(int code) {
            result.code = code;
            return this;
        }

        public ResultBuilder setCode(int code) {
            return code(code);
        }

        public ResultBuilder message(String msg) {
            result.msg = msg;
            return this;
        }

        public ResultBuilder setMessage(String msg) {
            return message(msg);
        }

        public ResultBuilder success(boolean success) {
            result.success = success;
            return this;
        }

        public ResultBuilder status(int status) {
            this.status = status;
            return this;
        }

        public ResultBuilder setHttpCode(int statusCode) {
            result.statusCode = statusCode;
            return this;
        }

        public ResultBuilder setErrorIp(boolean errorIp) {
            result.errorIp = errorIp;
            return this;
        }

        public ResultBuilder setAttemptType(int type) {
            result.setAttemptType(type);
            return this;
        }

        /** Reads the server's answer into the record. */
        public ResultBuilder setResponse(String body, ResponseParser parser) {
            result.record = parser.parse(result, result.request(), result.context.getSession().getConfig(), body);
            return this;
        }

        public DnsResult2 build() {
            if (result.record != null && status != 0) {
                result.record.updateStatus(status);
            }
            return result.commit();
        }

        public DnsResult2 create() {
            return build();
        }
    }
}
