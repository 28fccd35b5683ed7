/*
 * Queues log strings and posts each one over HTTP from a background thread. obtain fetches the
 * instance through the registry and calls initClient, which on its first run creates the client
 * and starts a thread that polls the shared queue every 10 ms and hands the oldest entry to
 * postWithRetry. The target URL is resolved on each attempt from serverUrl, the ad config or a
 * fixed fallback.
 */
package app.auth.session;

import android.text.TextUtils;

import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import app.analytics.core2.SdkManager;
import app.net.http.HttpHelper;
import app.push.registry.SingletonRegistry;
import app.util2.Logger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LogUploader extends SingletonRegistry {

    /**
     * A copy-on-write list, so enqueue callers and the dispatch thread can touch it concurrently.
     */
    public CopyOnWriteArrayList<String> queue = new CopyOnWriteArrayList<>();
    public OkHttpClient httpClient = null;
    public boolean initialized = false;
    /**
     * Stays empty until resolveUrl caches a non-empty config value; after that the config is not
     * read again.
     */
    public String serverUrl;

    public LogUploader() {
        new HttpHelper();
        this.serverUrl = "";
    }

    public static LogUploader obtain() {
        LogUploader loguploader = (LogUploader) getInstance(LogUploader.class);
        loguploader.initClient();
        return loguploader;
    }

    public static void send(LogUploader uploader, String log) {
        uploader.postWithRetry(log);
    }

    public final void postWithRetry(String log) {
        byte[] bytes;
        RequestBody requestBody;
        try {
            bytes = new byte[0];
            // One request body is built and reused for every attempt.
            requestBody = RequestBody.create(MediaType.parse(StringDecrypter.decryptString(bytes, 229)), log.getBytes());
            // Up to three attempts until the server answers 200
            int i = 3;
            while (i > 0) {
                Request request = new Request.Builder().url(resolveUrl())
                        .post(requestBody).build();
                // execute blocks the dispatch thread, so queued logs wait while an upload retries.
                // Any exception lands in the catch below, ending the remaining attempts and
                // dropping the log.
                Response response = httpClient.newCall(request).execute();
                int code = response.code();
                response.message();
                String responseText = response.body().string();
                Logger.logDebugMessage(StringDecrypter.decryptString(bytes, 234), StringDecoder.decode(bytes, 159) + responseText);
                // Example: answers 500, 500, 200 return on the third pass; three non-200 answers
                // take i to 0 and the log is dropped.
                if (code == 200) {
                    return;
                }
                i--;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void startDispatchThread() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (queue.size() > 0) {
                        // remove(0) takes the oldest entry, so logs go out in insertion order, one
                        // at a time.
                        send(LogUploader.this, queue.remove(0));
                    }
                }
            }
        }.start();
    }

    public final void initClient() {
        if (!this.initialized) {
            this.initialized = true;
            this.httpClient = new OkHttpClient();
            // The configured builder is not built; the default client stays in use
            this.httpClient.newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY);
            // The thread starts after httpClient is assigned, so its first send sees a non-null
            // client.
            startDispatchThread();
        }
    }

    /**
     * Grows without bound; only the dispatch thread drains it.
     */
    public void enqueue(String log) {
        this.queue.add(log);
    }

    public final String resolveUrl() {
        if (TextUtils.isEmpty(this.serverUrl) && SdkManager.getInstance()
                .getAdConfig() != null) {
            // One config key is tested for a non-empty value, while the value stored comes from a
            // second key.
            if (!TextUtils.isEmpty(SdkManager.getInstance().getAdConfig()
                    .getValueOrDefault(StringDecrypter.decryptString(new byte[0], 12), ""))) {
                this.serverUrl = SdkManager.getInstance().getAdConfig()
                        .getValueOrDefault(StringDecrypter.decryptString(new byte[0], 0), "");
            }
        }
        if (TextUtils.isEmpty(this.serverUrl)) {
            // The fallback is returned but not cached, so the config is checked again on the next
            // call.
            return StringDecrypter.decryptString(new byte[0], 115);
        }
        return this.serverUrl;
    }
}
