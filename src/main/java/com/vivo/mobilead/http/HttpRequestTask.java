/*
 * Sends one HTTP request described by an AbstractRequest and returns whatever that request object
 * parses from a status 200 response. execute opens the connection, either by hostname or by an IP
 * from an HTTP DNS lookup with the certificate checked against the original host. For type 2 it
 * writes a form-encoded body, then passes the response stream and flattened headers to
 * parseResponse and deliverResult. Non-200 statuses and exceptions caught in execute end in a
 * RequestException with code 40216, and retry repeats execute a bounded number of times.
 */
package com.vivo.mobilead.http;

import android.net.Uri;

import com.vivo.httpdns.HttpDnsSDKService;
import com.vivo.httpdns.http.TlsSniSocketFactory;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdConfigManager;
import com.vivo.mobilead.manager.AdSdkManager;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class HttpRequestTask extends BaseRequest {
    /**
     * Supplies the URL, request type, parameters and the parse and deliver callbacks; both
     * constructors set it and execute reads it without a null check.
     */
    private AbstractRequest requestParams;
    /**
     * This field and the next three are passed unchanged to AdReportUtils.reportEvent when the
     * HTTP DNS lookup yields no IP; the one-argument constructor leaves them null.
     */
    private String reportTag;
    private String reportAction;
    private String reportExtra;
    private String reportSource;
    /**
     * Stays false with the one-argument constructor, so those tasks always connect by hostname.
     */
    private boolean useHttpDns = false;

    public HttpRequestTask(AbstractRequest request){
        requestParams = request;
    }

    public HttpRequestTask(AbstractRequest request, boolean useHttpDns, String tag, String action, String extra, String
            source){
        requestParams = request;
        this.useHttpDns = useHttpDns;
        this.reportTag = tag;
        this.reportAction = action;
        this.reportExtra = extra;
        this.reportSource = source;
    }

    /**
     * Calls execute up to retryTimes times and returns the first result; each RequestException is
     * logged and counted. With retryTimes 3 and three failures the loop ends and a new 40216
     * exception is thrown without the last cause; with 0 or a negative count execute is never
     * called.
     */
    public Object retry(int retryTimes) throws RequestException {
        int attempt = 0;
        while (attempt < retryTimes) {
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 49) + attempt);
            try {
                // Only RequestException is caught here, so any other exception from execute leaves
                // retry on its first occurrence.
                return execute();
            } catch (RequestException e) {
                LogUtil.logError(StringDecrypter.decrypt(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 244));
                attempt++;
            }
        }
        throw new RequestException(40216, StringDecoder.decode(new byte[]{}, 194));
    }

    /**
     * Checks network state and the request's loading flag, builds the body, opens and configures
     * the connection, and returns the parsed result on status 200. Every other outcome except a
     * Throwable that reaches the last catch falls through to the 40216 exception at the end.
     */
    public Object execute() throws RequestException {
        // The offline check is skipped when the SDK has no context yet, so a request is still
        // attempted before a context is set.
        if (AdSdkManager.getInstance().getContext() != null &&
                NetworkUtils.isOffline(AdSdkManager.getInstance().getContext())) {
            throw new RequestException(40216,
                    StringDecoder.decode(new byte[]{}, 81));
        }
        String url = requestParams.getUrl();
        // A request that is already loading and not cancelled is rejected with 402127 instead of
        // being sent again.
        if (requestParams.isLoading() && !(requestParams.isCancelled())) {
            throw new RequestException(402127, StringDecrypter.decrypt(new byte[]{}, 87));
        }
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 30),
                StringDecrypter.decrypt(new byte[]{}, 199) + url + StringDecoder.decode(new byte[]{}, 223));

        int type = requestParams.getType();

        Uri.Builder builder = new Uri.Builder();

        // For type 2 the map from getHeaders becomes the URL-encoded body, not HTTP headers; e.g.
        // {a=1, b=x y} encodes as a=1&b=x%20y, in the map's iteration order.
        if (type == 2) {
            Map<String, String> headers = requestParams.getHeaders();
            if (headers == null) {
                headers = new HashMap<>();
            }
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // When no parameters were appended, getEncodedQuery returns null, which is turned into an
        // empty body below.
        Uri uri = builder.build();
        String encodedQuery = uri.getEncodedQuery();

        LogUtil.logInfo(StringDecrypter.decrypt(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 200) + url);
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        Map<String, String> responseHeaders = null;
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            URL parsedUrl = new URL(url);
            // The direct-IP path needs all three conditions: the constructor flag, a remote switch
            // value of exactly 1, and the device check.
            if (useHttpDns && AdConfigManager.getInstance().getHttpDnsSwitch() == 1 &&
                    SystemUtils.isVivoPhone()) {
                // Resolve the host through HttpDNS and connect to the first IP directly
                String host = parsedUrl.getHost();
                String[] ips = HttpDnsSDKService.getIpsByHostSync(StringDecrypter.decrypt(new byte[]{}, 141), host);
                // A null or empty answer falls back to connecting by hostname and reporting the
                // miss on a serial background thread.
                if (ips != null && ips.length > 0) {
                    String ip = ips[0];
                    // replaceFirst treats host as a regular expression and swaps only its first
                    // match, so later occurrences of the name in the path or query stay as they
                    // are.
                    url = url.replaceFirst(host, ip);
                    // Passing the original host lets openConnection verify the certificate against
                    // that name rather than the IP; the header set next also carries the original
                    // host.
                    connection = openConnection(url, true, host);
                    connection.setRequestProperty(StringDecrypter.decrypt(new byte[]{}, 240), host);
                } else {
                    connection = openConnection(url);
                    ThreadUtils2.executeSerially(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            AdReportUtils.reportEvent(reportTag, reportAction, reportExtra, reportSource);
                        }
                    });
                }
            } else {
                connection = openConnection(url);
            }
            // Each limit is 10000 ms, so 10 seconds for connecting and 10 seconds for each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            if (type == 2) {
                connection.setDoOutput(true);
                byte[] entitys = encodedQuery == null ? new byte[0] : encodedQuery.getBytes();
                // Fixed-length mode must be set before the output stream is opened. Its length is
                // the byte count of the encoded query, e.g. 7 for a=1&b=2, and 0 when there are no
                // parameters.
                connection.setFixedLengthStreamingMode(entitys.length);
                // 设置请求方法
                connection.setRequestMethod(StringDecrypter.decrypt(new byte[]{}, 128));
                outputStream = connection.getOutputStream();
                bufferedOutputStream = new BufferedOutputStream(outputStream);
                bufferedOutputStream.write(entitys);
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                // Already closed, so the error handling below does not close it again
                bufferedOutputStream = null;
                outputStream.close();
                outputStream = null;
            } else if (type == 1) {
                // 设置请求方式
                connection.setRequestMethod(StringDecrypter.decrypt(new byte[]{}, 98));
            }
            // Reading the header fields sends the request and waits for the response, so the body
            // has to be fully written before this call.
            responseHeaders = NetUtils.flattenHeaders(connection.getHeaderFields());
            LogUtil.logInfo(StringDecrypter.decrypt(new byte[]{}, 121),
                    StringDecrypter.decrypt(new byte[]{}, 66) + connection.getResponseCode());
            // Only status 200 counts as success; any other code, including other 2xx codes, is
            // logged and leads to the 40216 exception after the try.
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
                ResponseData data = new ResponseData(inputStream, responseHeaders);
                Object o;
                try {
                    // parseResponse reads from the stream wrapped in ResponseData; a null result
                    // is still returned to the caller but not delivered.
                    o = requestParams.parseResponse(data);
                    if (o != null) {
                        requestParams.deliverResult(o);
                    }
                } catch (RequestException requestException) {
                    throw requestException;
                }
                // The success path closes the stream and disconnects itself, because the catch
                // blocks below run only on failure.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        LogUtil.logError(StringDecrypter.decrypt(new byte[]{}, 188),
                                StringDecrypter.decrypt(new byte[]{}, 9) + e);
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                return o;
            } else {
                LogUtil.logInfo(StringDecrypter.decrypt(new byte[]{}, 99),
                        StringDecrypter.decrypt(new byte[]{}, 141) + "false");
            }
        } catch (EOFException e) {
            // EOF, other I/O errors and general exceptions are handled alike: logged, streams
            // closed, then control continues to the final disconnect and exception instead of
            // returning.
            LogUtil.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 9),
                    StringDecoder.decode(new byte[]{}, 248), e);
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception ex) {
                    LogUtil.logError(StringDecoder.decode(new byte[]{}, 22),
                            StringDecrypter.decrypt(new byte[]{}, 254) + ex);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ex) {
                    LogUtil.logError(StringDecoder.decode(new byte[]{}, 103),
                            StringDecoder.decode(new byte[]{}, 114) + ex);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    LogUtil.logError(StringDecrypter.decrypt(new byte[]{}, 197),
                            StringDecoder.decode(new byte[]{}, 140) + ex);
                }
            }
        } catch (IOException e) {
            LogUtil.logErrorWithThrowable(StringDecrypter.decrypt(new byte[]{}, 254),
                    StringDecrypter.decrypt(new byte[]{}, 70), e);
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception ex) {
                    LogUtil.logError(StringDecoder.decode(new byte[]{}, 214),
                            StringDecoder.decode(new byte[]{}, 58) + ex);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ex) {
                    LogUtil.logError(StringDecrypter.decrypt(new byte[]{}, 206),
                            StringDecoder.decode(new byte[]{}, 124) + ex);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    LogUtil.logError(StringDecoder.decode(new byte[]{}, 47),
                            StringDecrypter.decrypt(new byte[]{}, 0) + ex);
                }
            }
        } catch (Exception e) {
            LogUtil.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 99),
                    StringDecoder.decode(new byte[]{}, 24), e);
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception ex) {
                    LogUtil.logError(StringDecoder.decode(new byte[]{}, 189),
                            StringDecrypter.decrypt(new byte[]{}, 247) + ex);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ex) {
                    LogUtil.logError(StringDecrypter.decrypt(new byte[]{}, 169),
                            StringDecoder.decode(new byte[]{}, 114) + ex);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    LogUtil.logError(StringDecrypter.decrypt(new byte[]{}, 88),
                            StringDecrypter.decrypt(new byte[]{}, 235) + ex);
                }
            }
        } catch (Throwable t) {
            // Anything not caught above is cleaned up here, including the disconnect, and rethrown
            // unchanged rather than converted to a RequestException.
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception ex) {
                    LogUtil.logError(StringDecrypter.decrypt(new byte[]{}, 49),
                            StringDecoder.decode(new byte[]{}, 219) + ex);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ex) {
                    LogUtil.logError(StringDecoder.decode(new byte[]{}, 93),
                            StringDecoder.decode(new byte[]{}, 176) + ex);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    LogUtil.logError(StringDecrypter.decrypt(new byte[]{}, 85),
                            StringDecrypter.decrypt(new byte[]{}, 109) + ex);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            throw t;
        }
        // Reached after a non-200 response or a caught exception; the connection is released
        // before the failure is reported.
        if (connection != null) {
            connection.disconnect();
        }
        throw new RequestException(40216,
                StringDecoder.decode(new byte[]{}, 66));
    }

    /**
     * Opens a connection without the SNI handling; the empty hostname is never read because
     * useTlsSni is false.
     */
    private HttpURLConnection openConnection(String urlString) throws IOException {
        return openConnection(urlString, false, "");
    }

    /**
     * Only opens the connection; timeouts, method and headers are set by the caller. The SNI
     * socket factory and the custom verifier are installed only for HTTPS connections with
     * useTlsSni true, and any other connection is returned as opened.
     */
    private HttpURLConnection openConnection(String urlString, boolean useTlsSni, final String hostname) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            if (useTlsSni) {
                HttpsURLConnection conn = (HttpsURLConnection) connection;
                conn.setSSLSocketFactory((new TlsSniSocketFactory(conn)));
                conn.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        // The session is checked against the original hostname, since the URL now
                        // holds an IP and the platform's default check would compare the
                        // certificate with that IP.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
                    }
                });
            }
        }
        return connection;
    }
}
