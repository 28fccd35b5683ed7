package com.vivo.mobilead.http;

import java.io.InputStream;
import java.util.Map;

/** A response as a request parses it: the body stream, its charset and the headers. */
public class ResponseData {
    public InputStream inputStream;
    public String charset;
    public Map<String, String> headers;

    public ResponseData(InputStream inputStream, Map<String, String> headers) {
        this.inputStream = inputStream;
        this.headers = headers;
    }
}
