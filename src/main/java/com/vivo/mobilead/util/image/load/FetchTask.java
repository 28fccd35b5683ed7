/*
 * Downloads one image URL into the shared FileCache when it is not already cached, then reads it
 * back as a Bitmap, a File or a byte array. call() does the network and disk work and returns an
 * AdResult holding either an error or the loaded data; it never invokes callbacks itself. The
 * caller then picks dispatchBitmap, dispatchData or dispatchError, each of which posts one
 * main-thread runnable per non-null callback and then empties the list. Builder supplies the URL
 * and an optional first callback, and further callbacks are bound through addCallback before
 * dispatch.
 */
package com.vivo.mobilead.util.image.load;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.http.DownloadRequest;
import com.vivo.mobilead.http.HttpRequestTask;
import com.vivo.mobilead.http.RequestException;
import com.vivo.mobilead.model.AdResult;
import com.vivo.mobilead.unified.base.VivoAdError;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import com.vivo.mobilead.util.image.load.callback.LoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * 请求加载图片任务
 * <p>
 * 1. Http 请求
 * 2. 分发已绑定请求
 *
 */
public class FetchTask implements Callable<AdResult> {

    /**
     * 创建的builder
     */
    public Builder builder;

    /**
     * 执行回调callback
     */
    public List<LoadCallback> callbacks;

    /**
     * The task keeps the builder by reference and reads its url at call and dispatch time. The
     * builder's callback is added to the list only when it is non-null. Because the list is a
     * Vector, each individual add and clear is synchronized.
     */
    public FetchTask(Builder builder) {
        this.builder = builder;
        this.callbacks = new Vector<LoadCallback>();
        if (builder.callback != null) {
            callbacks.add(builder.callback);
        }
    }

    @Override
    public AdResult call() {
        String url = builder.url;
        Bitmap bitmap = null;
        byte[] bytes = null;
        File file = null;
        AdResult result = new AdResult();
        // 为 true 时读取字节或文件，否则读取 Bitmap
        boolean loadRaw = !TextUtils.isEmpty(url) && url.endsWith(StringDecoder.decode(new byte[]{}, 70));
        // Only a cache miss triggers a download; on a hit the method goes straight to the cache
        // read below.
        boolean hasImage = FileCache.getInstance().hasImage(url);
        if (!hasImage) {
            DownloadRequest request = new DownloadRequest(url, null);
            HttpRequestTask task = new HttpRequestTask(request);
            try {
                Object originData = task.retry(1);
                // Only a DownloadRequest.Result reporting failure ends the call early, with code
                // 40214; any other returned object falls through to the cache read.
                if (originData instanceof DownloadRequest.Result) {
                    DownloadRequest.Result downloadResult = (DownloadRequest.Result) originData;
                    boolean ret = downloadResult.success;
                    if (!ret) {
                        result.error = new VivoAdError(StringDecrypter.decryptString(new byte[]{}, 12), 40214);
                        return result;
                    }
                }
            } catch (RequestException e) {
                // A thrown RequestException is logged with its message and reported with the same
                // code 40214 as an unsuccessful download, so callers cannot tell the two apart by
                // code.
                String logString = StringDecrypter.decryptString(new byte[]{}, 129) + e.getMessage();
                LogUtil.logError(StringDecoder.decode(new byte[]{}, 83), logString);
                result.error = new VivoAdError(StringDecoder.decode(new byte[]{}, 225), 40214);
                return result;
            }

        }
        if (!loadRaw) {
            bitmap = FileCache.getInstance().getBitmap(url);
        } else {
            // On API 28 and above only file is filled and bytes stays null; below 28 it is the
            // reverse.
            if (Build.VERSION.SDK_INT >= 28) {
                file = FileCache.getInstance().getFile(url);
            } else {
                bytes = FileCache.getInstance().getBytes(url);
            }
        }
        // Exactly one of the three fields is assigned from the cache and the other two stay null,
        // and error is left unset on this path.
        result.bitmap = bitmap;
        result.bytes = bytes;
        result.file = file;
        return result;

    }

    /**
     * Binds another callback to this task so the next dispatch serves it; a null callback is
     * accepted here and then skipped by the dispatch loops.
     */
    public void addCallback(LoadCallback callback) {
        callbacks.add(callback);
    }

    /**
     * 分发绑定的bitmap 请求
     *
     * @param bitmap Bitmap 对象
     */
    public void dispatchBitmap(final Bitmap bitmap) {
        try {
            // Each callback gets its own runnable, and all of them share the same bitmap instance
            // and this task's URL.
            for (final LoadCallback callback : callbacks) {
                if (null != callback) {
                    postTask(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onBitmap(builder.url, bitmap);
                        }
                    });
                }
            }
            // Clearing after the posts means each bound callback is notified at most once. If the
            // loop throws, the exception is logged and the list is left uncleared.
            callbacks.clear();
        } catch (Exception e) {
            LogUtil.logError(StringDecrypter.decryptString(new byte[]{}, 177), e.getMessage());
        }
    }

    /**
     * 分发绑定的字节流 请求
     *
     * @param bytes 字节流
     */
    public void dispatchData(final byte[] bytes, final File file) {
        try {
            for (final LoadCallback callback : callbacks) {
                if (null != callback) {
                    postTask(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // bytes and file are passed through together, and by the read path in
                            // call() one of them is null.
                            callback.onData(builder.url, bytes, file);
                        }
                    });
                }
            }
            callbacks.clear();
        } catch (Exception e) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 179), e.getMessage());
        }
    }

    /**
     * Unlike the other two dispatchers this one has no try/catch, so an exception from the loop
     * reaches the caller and the list is not cleared.
     */
    public void dispatchError(final VivoAdError error) {
        for (final LoadCallback callback : callbacks) {
            if (null != callback) {
                postTask(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onError(error);
                    }
                });
            }
        }
        callbacks.clear();
    }

    /**
     * 线程的执行
     *
     * @param runnable runnable
     */
    private void postTask(SafeRunnable runnable) {
        // All three dispatchers route through here, so the thread callbacks are delivered on is
        // set by this single call.
        ThreadUtils2.runOnMainThread(runnable);
    }

    /**
     * Holds the URL and the single initial callback, with setters that return the builder for
     * chaining. build() hands this same builder to the task, which reads its private fields
     * directly.
     */
    public static class Builder {

        /**
         * 图片地址
         */
        @NonNull
        private String url;

        /**
         * 图片处理回调
         */
        private LoadCallback callback;

        public Builder(String url) {
            setUrl(url);
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCallback(LoadCallback callback) {
            this.callback = callback;
            return this;
        }

        public FetchTask build() {
            return new FetchTask(this);
        }
    }
}
