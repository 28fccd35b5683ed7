/*
 * Loads images by URL from the file cache, reusing an in-flight FetchTask for a URL when one is
 * registered in the static tasks map. load() rejects an empty URL with error 40219 on the main
 * thread and otherwise queues a LoadRunnable on the work pool. The runnable reads the cache first
 * and posts a DeliverRunnable to the main thread on a hit. On a miss it either passes the callback
 * to the loader's handler thread when a task is registered, or registers a new FetchTask, waits up
 * to ten seconds for it and dispatches the result. Task removal is always posted to that handler
 * thread afterwards.
 */
package com.vivo.mobilead.util.image.load;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.FileCache;
import com.vivo.mobilead.model.AdResult;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.thread.ThreadUtils2;
import com.vivo.mobilead.util.image.load.callback.LoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * 图片加载器
 * <p>
 * 1. 处理 load 请求
 * 2. 分发已有请求，不重复请求
 *
 */
public class ImageLoader {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed loader
     * to other threads.
     */
    private static volatile ImageLoader instance;

    /**
     * Maps each URL to its FetchTask; entries are put from work-pool threads, while removal is
     * posted to the handler thread.
     */
    private static ConcurrentHashMap<String, FetchTask> tasks = new ConcurrentHashMap<>();

    private HandlerThread thread;

    private Handler handler;

    private ImageLoader() {
        // The HandlerThread must be started before getLooper() is called, since its Looper only
        // exists once the thread runs.
        this.thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 59));
        this.thread.start();
        this.handler = new Handler(thread.getLooper());
    }

    /**
     * Returns the live shared map itself, with its type parameters dropped.
     */
    public static ConcurrentHashMap getTasks() {
        return tasks;
    }

    public static ImageLoader getInstance() {
        if (null == instance) {
            synchronized (ImageLoader.class) {
                if (null == instance) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }


    /**
     * 加载一张图片
     *
     * @param url 地址
     */
    public void load(String url) {
        // Delegates with a null callback, so an empty URL produces no notification and a miss
        // always creates a new FetchTask with an empty callback list.
        load(url, null);
    }

    /**
     * 加载一张图片
     *
     * @param url       地址
     * @param callback 请求处理callback回调
     *
     */
    public void load(final String url, final LoadCallback callback) {
        // TextUtils.isEmpty covers both null and zero-length URLs, and the error is posted to the
        // main thread like the other outcomes.
        if (TextUtils.isEmpty(url)) {
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (callback != null) {
                        callback.onError(new VivoAdError(StringDecoder.decode(new byte[]{}, 168), 40219));
                    }
                }
            });
            return;
        }
        //所有读写磁盘的任务放到load线程里面去
        ThreadUtils2.executeOnWorkPool(new LoadRunnable(this, url, callback));
    }


    /**
     * The loader, URL and callback are final fields so that the helper runnables, which are built
     * by passing this, can read them.
     */
    public static class LoadRunnable extends SafeRunnable {

        public final ImageLoader loader;
        public final String url;
        public final LoadCallback callback;

        public LoadRunnable(ImageLoader loader, String url,
                            LoadCallback callback) {
            this.loader = loader;
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void safelyRun() {
            Bitmap bitmap = null;
            File file = null;
            byte[] bytes = null;
            // 为 true 时读取字节或文件，否则读取 Bitmap
            boolean loadRaw = url.endsWith(StringDecoder.decode(new byte[]{}, 87));
            if (loadRaw) {
                if (Build.VERSION.SDK_INT >= 28) {
                    file = FileCache.getInstance().getFile(url);
                } else {
                    bytes = FileCache.getInstance().getBytes(url);
                }
            } else {
                bitmap = FileCache.getInstance().getBitmap(url);
            }
            // Any one non-null value counts as a cache hit, and which one is set follows the
            // loadRaw branch above.
            if (bitmap != null || bytes != null || file != null) {
                //已经拿到图片的处理
                ThreadUtils2.runOnMainThread(new DeliverRunnable(this, bytes, file, bitmap));
            } else {
                // 同一地址的任务已存在时交给 handler 处理
                FetchTask task = tasks.get(url);
                // With a registered task and a non-null callback, the callback goes to the handler
                // thread through AddCallbackRunnable instead of starting another FetchTask. A null
                // callback always takes the else branch.
                if (task != null && callback != null) {
                    getHandler(loader).post(new AddCallbackRunnable(this));
                } else {
                    task = new FetchTask.Builder(url).setCallback(callback).build();
                    // put replaces any task already stored for the URL, which happens when the
                    // callback is null.
                    tasks.put(url, task);
                    Future<AdResult> future = ThreadUtils2.submitCallable(task);
                    try {
                        // This blocks the worker for at most 10000 ms. A timeout, an interruption
                        // or a failure inside call() is caught below and reported as error 402110.
                        AdResult result = future.get(10000L, TimeUnit.MILLISECONDS);
                        VivoAdError error = result.error;
                        if (error == null) {
                            if (!url.endsWith(StringDecoder.decode(new byte[]{}, 183))) {
                                // dispatchBitmap receives result.bitmap and dispatchData receives
                                // bytes and file, the fields call() fills according to its own
                                // suffix test.
                                task.dispatchBitmap(result.bitmap);
                            } else {
                                task.dispatchData(result.bytes, result.file);
                            }
                        } else {
                            task.dispatchError(error);
                        }
                    } catch (Exception e) {
                        if (task != null) {
                            task.dispatchError(new VivoAdError(StringDecrypter.decryptString(new byte[]{}, 62), 402110));
                        }
                    } finally {
                        // Removal is posted on every outcome, so it is queued behind any
                        // AddCallbackRunnable that was posted earlier to the same handler.
                        getHandler(loader).post(new RemoveTaskRunnable(this));
                    }

                }
            }
        }

    }

    /**
     * This static accessor lets the nested runnables, which hold only a loader, reach its handler.
     */
    public static Handler getHandler(ImageLoader loader) {
        return loader.handler;
    }
}
