package com.vivo.httpdns.http;

import com.vivo.httpdns.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** Stand-in for the HTTP-DNS library's HTTP GET of a request's URL on its current server. */
public class HttpClient {

    private static final int TIMEOUT_MS = 5000;

    private final HttpRequest2 request;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;

    public HttpClient(HttpRequest2 request, Config config, SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        this.request = request;
        this.sslSocketFactory = sslSocketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    public HttpResponse execute() throws HttpException {
        String url = request.getUrl();
        HttpURLConnection connection;
        HttpResponse response = new HttpResponse();
        try {
            if (url == null) {
                throw new IOException("no server for " + request.getHost());
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
                ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
            }
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            response.code = connection.getResponseCode();
            response.errorMessage = connection.getResponseMessage();
        } catch (IOException e) {
            throw new HttpException(String.valueOf(url), e);
        }
        try (InputStream in = response.code >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            response.body = out.toString("UTF-8");
        } catch (IOException e) {
            response.exception = e;
        } finally {
            connection.disconnect();
        }
        return response;
    }
}
