/*
 * Keeps one shared OkHttp client and uses it to send raw byte payloads by POST. getInstance builds
 * the holder once, the constructor configures the client, and postBytes runs each request
 * synchronously on the calling thread and hands the response back to the caller.
 */
package app.settings.store;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import app.util2.Logger;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClientHolder {
    public OkHttpClient client;

    public static HttpClientHolder instance;

    /**
     * If building the client throws, the exception is only printed and client stays null, so every
     * later postBytes call fails inside its own catch and returns null.
     */
    public HttpClientHolder() {
        try {
            // The same 15-second limit applies separately to connecting, reading and writing, and
            // Proxy.NO_PROXY sends requests directly, ignoring any system proxy.
            client = new OkHttpClient()
                    // 创建构建器
                    .newBuilder()
                    // 设置连接超时时间
                    .connectTimeout(15L, TimeUnit.SECONDS)
                    // 设置读取超时时间
                    .readTimeout(15L, TimeUnit.SECONDS)
                    // 设置写入超时的时间
                    .writeTimeout(15L, TimeUnit.SECONDS)
                    // 设置为无代理
                    .proxy(Proxy.NO_PROXY)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static HttpClientHolder getInstance(){
        if (instance == null) {
            instance = new HttpClientHolder();
        }
        return instance;
    }

    //增加post请求
    public Response postBytes(String url, final byte[] bytes) {
        Response response = null;
        try {
            MediaType mediaTypeByte = MediaType.parse(StringDecoder.decode(new byte[]{}, 61));
            RequestBody requestBody = RequestBody.create(mediaTypeByte, bytes);
            // 创建request请求
            Request request = new Request.Builder().url(url).post(requestBody).build();
            // 返回执行结果
            response = client.newCall(request).execute();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 202), StringDecrypter.decryptString(new byte[]{}, 239) + e );
        }
        // Null means the request failed before any response arrived; an HTTP error status still
        // comes back as a non-null response.
        return response;
    }
}
