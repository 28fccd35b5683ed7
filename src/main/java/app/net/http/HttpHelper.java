/*
 * Thin facade over the HttpClientManager singleton. Construction forces the singleton into
 * existence, and each request method delegates to its synchronous methods, so every call blocks
 * the caller's thread.
 */
package app.net.http;

import android.util.Log;

import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpHelper {
    public HttpHelper() {
        new HttpConfig();
        initManager();
    }

    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    public HttpResponse postString(String url, String content) {
        return postBody(url, RequestBody.create(MediaType.parse(StringDecrypter.decrypt(new byte[]{}, 145)), content));
    }

    public final void initManager() {
        HttpClientManager.getInstance();
    }

    /**
     * Any exception escaping getSync is replaced by a default HttpResponse, so callers here always
     * get a non-null result, with code 500 on failure.
     */
    public HttpResponse getWithParams(String url, Map<String, String> params) {
        try {
            return HttpClientManager.getInstance().getSync(url, params);
        } catch (Exception e) {
            return new HttpResponse();
        }
    }

    /**
     * Logs the URL and body through Android's Log.i under a decoded tag before delegating; unlike
     * getWithParams, exceptions here are not caught.
     */
    public final HttpResponse postBody(String url, RequestBody requestBody) {
        String logMessage = StringDecrypter.decrypt(new byte[]{}, 159) + url + StringDecoder.decode(new byte[]{}, 254) + requestBody.toString();
        Log.i(StringDecoder.decode(new byte[]{}, 156), logMessage);
        return HttpClientManager.getInstance().postBody(url, requestBody);
    }

    /**
     * Receives the outcome of postAsync and getAsync, on success and on transport failure alike.
     */
    public interface ResponseCallback {
        void onResponse(HttpResponse httpResponse);
    }
}
