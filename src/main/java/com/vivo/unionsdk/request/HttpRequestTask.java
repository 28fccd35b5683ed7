/*
 * Runs one HTTP request as a SafetyTask: it opens a connection to the stored url, writes params as
 * a signed form or JSON body when there are any, reads a 200 response as UTF-8 text, passes the
 * parsed JSON to the DataParser and reports through the DataLoadCallback. doTask does nothing
 * while StartupManager.isEnabled() is false. Failures map to LoadError types: 0 for connection or
 * I/O exceptions, 1 for parse errors, 2 for other responses without a stream handler. The
 * connection and any response stream are released in the finally block.
 */
package com.vivo.unionsdk.request;

import android.text.TextUtils;

import com.vivo.unionsdk.session.StartupManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import org.json.JSONObject;

public class HttpRequestTask extends SafetyTask {

    private HashMap<String, String> params;
    private String url;
    private DataLoadCallback listener;
    private DataParser parser;
    /**
     * A value of 1 picks one request method name and any other value picks the other; both names
     * come from StringDecoder.
     */
    private int requestMethod = 0;

    /**
     * When true, an extra request header is set and the body is written as a JSON object; it
     * starts false.
     */
    private boolean jsonBody = false;

    /**
     * Used both to encode request parameters and to decode the response body.
     */
    private final static Charset utf8Charset = StandardCharsets.UTF_8;

    public HttpRequestTask(HashMap<String, String> params, int requestMethod, String url, DataLoadCallback listener, DataParser parser) {
        this.params = params;
        this.url = url;
        this.listener = listener;
        this.parser = parser;
        this.requestMethod = requestMethod;
    }

    /**
     * Encodes each entry as key=value& with URLEncoder in UTF-8, so every pair, the last included,
     * ends with '&'. A null value becomes empty: for {a: "x y", b: null} the result is
     * "a=x+y&b=&", in the map's iteration order.
     */
    private String buildQueryString(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        String encodedKey;
        String encodedValue;
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedKey = URLEncoder.encode(entry.getKey(), utf8Charset.name());
                builder.append(encodedKey).append('=');
                String value = entry.getValue();
                encodedValue = value == null? "": URLEncoder.encode(value, utf8Charset.name());
                builder.append(encodedValue).append('&');
            }
        } catch (UnsupportedEncodingException e) {
            // An encoding failure yields an empty body rather than a partial one.
            return "";
        }

        return builder.toString();
    }

    @Override
    public void doTask() {
        // Returns before any connection is opened, so no callback fires while disabled.
        if (!StartupManager.getInstance().isEnabled()) {
            return;
        }
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();

            if (this.requestMethod == 1) {
                connection.setRequestMethod(StringDecoder.decodeString(new byte[]{}, 158));
            } else {
                connection.setRequestMethod(StringDecoder.decodeString(new byte[]{}, 165));
            }
            // 5 * 1000 milliseconds gives a five-second connect timeout.
            connection.setConnectTimeout(5 * 1000);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);

            if (jsonBody) {
                connection.setRequestProperty(StringDecoder.decodeString(new byte[]{}, 9),
                        StringDecoder.decodeString(new byte[]{}, 57));
            }

            if (params != null) {
                // The signature pair is added only when at least two values come back and both key
                // and value are non-empty; this puts it into the same map the caller passed in.
                String[] signs = UrlHelpers.getSignParamForPostRequest(params);
                String key = null, signVal = null;
                if (signs.length > 1) {
                    key = signs[0];
                    signVal = signs[1];
                }
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(signVal)) {
                    params.put(key, signVal);
                }

                // Output is enabled only when params exist, so a request without params sends no
                // body.
                connection.setDoOutput(true);
                PrintWriter out = new PrintWriter(connection.getOutputStream());
                if (jsonBody) {
                    out.write(new JSONObject(params).toString());
                } else {
                    out.write(buildQueryString(params));
                }
                // The writer is flushed and closed before the response code is read, so the whole
                // body is written first.
                out.flush();
                out.close();
            }
            int responseCode = connection.getResponseCode();
            // The body is read only on a 200 with a parser; with no parser even a 200 goes to the
            // else branch.
            if (responseCode == HttpURLConnection.HTTP_OK && parser != null) {
                inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, utf8Charset));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so each line is joined with a separator string
                    // from StringDecrypter.
                    builder.append(line).append(StringDecrypter.decryptString(new byte[]{}, 216));
                }

                try {
                    // A body that is not a JSON object, or that the parser rejects, reports
                    // LoadError(1) instead of success.
                    ResponseData data = parser.parseData(new JSONObject(builder.toString()));
                    if (listener != null) {
                        listener.onDataLoadSucceeded(data);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onDataLoadFailed(new LoadError(1));
                    }
                    LOG.e(StringDecrypter.decryptString(new byte[]{}, 157),
                            StringDecoder.decodeString(new byte[]{}, 65), e);
                }
            } else {
                // A LoadCallback listener gets the raw stream to handle itself; other listeners
                // get LoadError(2).
                if (listener instanceof LoadCallback) {
                    inputStream = connection.getInputStream();
                    if (inputStream != null) {
                        ((LoadCallback) listener).handleStream(inputStream);
                    } else {
                        listener.onDataLoadFailed(new LoadError(2));
                    }
                } else if (listener != null) {
                    listener.onDataLoadFailed(new LoadError(2));
                }
            }
        } catch (Exception e) {
            // Errors from connecting, writing or reading land here and report LoadError(0).
            if (listener != null) {
                listener.onDataLoadFailed(new LoadError(0));
            }
            LOG.e(StringDecrypter.decryptString(new byte[]{}, 180),
                    StringDecrypter.decryptString(new byte[]{}, 135), e);
        } finally {
            // The stream is closed only after handleStream has returned, so a LoadCallback must
            // finish reading it inside that call.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LOG.e(StringDecoder.decodeString(new byte[]{}, 4),
                            StringDecrypter.decryptString(new byte[]{}, 57), e);
                    if (listener != null) {
                        listener.onDataLoadFailed(null);
                    }
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
