/*
 * Wraps one shared OkHttpClient in a lazily created singleton and offers synchronous and
 * asynchronous GET and POST calls, each of which turns its outcome into an HttpResponse. The
 * convenience methods build a RequestBody whose media type is produced at call time by
 * StringDecoder or StringDecrypter, then pass it to postBody, postBodyBytes or postAsync.
 * Synchronous calls return the HttpResponse directly. Asynchronous calls report through
 * HttpHelper.ResponseCallback and use FAILURE_CODE for transport errors. GET variants run their
 * optional parameters through buildUrl before the request is built.
 */
package app.net.http;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.util2.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClientManager {
    /**
     * Code given to async callbacks when the call fails before any HTTP response arrives, so a
     * network error (-1) differs from the 500 default that a failed synchronous call leaves
     * behind.
     */
    public static int FAILURE_CODE = -1;
    public static HttpClientManager instance;
    public static String TAG = "HttpClientManager";
    /**
     * Guards the first creation of instance in getInstance.
     */
    public static ReentrantLock lock = new ReentrantLock();
    public HttpConfig config;
    public OkHttpClient client;

    /**
     * Builds the client from a fresh HttpConfig, reads its three timeouts as seconds, and bypasses
     * any system proxy through Proxy.NO_PROXY. An exception during construction is caught and
     * ignored.
     */
    public HttpClientManager() {
        try {
            this.config = new HttpConfig();
            this.client = new OkHttpClient.Builder()
                    .connectTimeout(this.config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(this.config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(this.config.writeTimeout, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY)
                    .build();
        } catch (Exception e) {
        }
    }

    /**
     * Checks instance both before and after taking the lock, so only callers that arrive before
     * the first creation contend for it; later calls return the existing manager without locking.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    public HttpResponse get(String url) {
        return getSync(url, null);
    }

    /**
     * Sends text through postBody, so the response is read as a string into body.
     */
    public HttpResponse postString(String url, String content) {
        return postBody(url, RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 65)), content));
    }

    public void postStringAsync(String url, String content, HttpHelper.ResponseCallback responseCallback, String tag) {
        postAsync(url, RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 122)), content), responseCallback, tag);
    }

    /**
     * Takes the same path as postString but with a byte array body; the response still comes back
     * as text in body.
     */
    public HttpResponse postBytes(String url, byte[] bytes) {
        return postBody(url, RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[]{}, 32)), bytes));
    }

    /**
     * Unlike postBytes, this routes to postBodyBytes, so the response is kept as raw bytes in
     * bodyBytes and body stays empty.
     */
    public HttpResponse postRawBytes(String url, byte[] bytes) {
        return postBodyBytes(url, RequestBody.create(MediaType.parse(StringDecrypter.decrypt(new byte[]{}, 68)), bytes));
    }

    /**
     * Runs the POST on the calling thread and blocks until it completes. Any exception, from the
     * network or from reading the body, is logged, and the partly filled HttpResponse is returned.
     * For example, a refused connection yields code 500, message "" and body "".
     */
    public HttpResponse postBody(String url, RequestBody requestBody) {
        Logger.logDebugTagged(TAG, StringDecrypter.decrypt(new byte[]{}, 230) + url + StringDecrypter.decrypt(new byte[]{}, 109) + requestBody.toString());
        Request request = new Request.Builder().url(url).post(requestBody).build();
        HttpResponse httpResponse = new HttpResponse();
        try {
            Response response = this.client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBody(response.body().string());
        } catch (Exception e) {
            Logger.logDebugMessage(TAG, e.getMessage());
        }
        return httpResponse;
    }

    /**
     * Works like postBody except that the response body is read with bytes() into bodyBytes,
     * leaving body at its empty default.
     */
    public HttpResponse postBodyBytes(String url, RequestBody requestBody) {
        Logger.logDebugTagged(TAG, StringDecoder.decode(new byte[]{}, 83) + url + StringDecrypter.decrypt(new byte[]{}, 177) + requestBody.toString());
        Request request = new Request.Builder().url(url).post(requestBody).build();
        HttpResponse httpResponse = new HttpResponse();
        try {
            Response response = this.client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBodyBytes(response.body().bytes());
        } catch (Exception e) {
            Logger.logDebugMessage(TAG, e.getMessage());
        }
        return httpResponse;
    }

    /**
     * Queues the POST on OkHttp's dispatcher and returns at once; the callback runs later on a
     * background thread, not on the caller's. The tag is attached to the request with tag(tag).
     * With a null responseCallback the outcome is only logged.
     */
    public final void postAsync(String url, RequestBody requestBody, final HttpHelper.ResponseCallback responseCallback, String tag) {
        Logger.logDebugTagged(TAG, StringDecoder.decode(new byte[]{}, 43) + url + StringDecoder.decode(new byte[]{}, 87) + requestBody.toString());
        try {
            Request request = new Request.Builder().url(url).post(requestBody).tag(tag).build();
            final HttpResponse httpResponse = new HttpResponse();
            this.client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logDebugTagged(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{}, 33) + e.toString());
                    // Transport failures set FAILURE_CODE and the exception message; body stays at
                    // its empty default.
                    if (responseCallback != null) {
                        httpResponse.setCode(HttpClientManager.FAILURE_CODE);
                        httpResponse.setMessage(e.getMessage());
                        responseCallback.onResponse(httpResponse);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.logDebugTagged(HttpClientManager.getTag(), StringDecrypter.decrypt(new byte[]{}, 237) + response.toString());
                    // An HTTP error status such as 404 still arrives here rather than in
                    // onFailure, so callers must check the code themselves.
                    if (responseCallback != null) {
                        httpResponse.setCode(response.code());
                        httpResponse.setMessage(response.message());
                        httpResponse.setBody(response.body().string());
                        responseCallback.onResponse(httpResponse);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Sends a GET to the URL from buildUrl and blocks for the answer. Failures are printed with
     * printStackTrace rather than Logger, and the returned HttpResponse then keeps its defaults.
     */
    public HttpResponse getSync(String url, Map<String, String> params) {
        Request request = new Request.Builder().url(buildUrl(url, params)).get().build();
        HttpResponse httpResponse = new HttpResponse();
        try {
            Response response = this.client.newCall(request).execute();
            httpResponse.setCode(response.code());
            httpResponse.setMessage(response.message());
            httpResponse.setBody(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResponse;
    }

    /**
     * Asynchronous counterpart of getSync with the same callback contract as postAsync:
     * FAILURE_CODE for transport errors, the server's code otherwise.
     */
    public void getAsync(String url, Map<String, String> params, final HttpHelper.ResponseCallback responseCallback, String tag) {
        try {
            Request request = new Request.Builder().url(buildUrl(url, params)).tag(tag).get().build();
            final HttpResponse httpResponse = new HttpResponse();
            this.client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logDebugTagged(HttpClientManager.getTag(), StringDecrypter.decrypt(new byte[]{}, 18) + e.toString());
                    if (responseCallback != null) {
                        httpResponse.setCode(HttpClientManager.FAILURE_CODE);
                        httpResponse.setMessage(e.getMessage());
                        responseCallback.onResponse(httpResponse);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Logger.logDebugTagged(HttpClientManager.getTag(), StringDecoder.decode(new byte[]{}, 213) + response.toString());
                    if (responseCallback != null) {
                        httpResponse.setCode(response.code());
                        httpResponse.setMessage(response.message());
                        httpResponse.setBody(response.body().string());
                        responseCallback.onResponse(httpResponse);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends params to url in the map's iteration order, adding keys and values exactly as given.
     * A null map returns url itself; an empty map returns an equal copy.
     */
    public final String buildUrl(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The opening separator is used only for the first entry, and only when url does not
            // already contain the marker string. Otherwise every entry, the first included, takes
            // the joining separator below. For two entries on a url without the marker, the result
            // is url, opening separator, key1, pair separator, value1, joining separator, key2,
            // pair separator, value2.
            if (first && !url.contains(StringDecoder.decode(new byte[]{}, 18))) {
                sb.append(StringDecrypter.decrypt(new byte[]{}, 124));
                sb.append(entry.getKey());
                sb.append(StringDecoder.decode(new byte[]{}, 192));
                sb.append(entry.getValue());
                first = false;
                continue;
            }
            sb.append(StringDecrypter.decrypt(new byte[]{}, 180));
            sb.append(entry.getKey());
            sb.append(StringDecrypter.decrypt(new byte[]{}, 90));
            sb.append(entry.getValue());
        }
        return sb.toString();
    }
}
