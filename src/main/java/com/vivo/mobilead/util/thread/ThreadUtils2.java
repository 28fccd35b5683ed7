/*
 * Routes runnables and callables onto shared executors and handlers: a four-thread pool, a
 * two-thread pool, a cached pool, one background handler thread and the main-thread handler. Each
 * lives in its own holder class, so it is built only when that holder's getter is first called.
 * The main-thread helpers run inline when already on the main looper and post otherwise, while the
 * background helper drops everything pending before it posts.
 */
package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ThreadUtils2 {

    public static void executeOnWorkPool(Runnable runnable) {
        FourThreadPoolHolder.getPool().execute(runnable);
    }

    /**
     * Off-loads only when called on the main thread; from any other thread the runnable runs
     * synchronously, so the caller blocks until it returns.
     */
    public static void executeIfMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            FourThreadPoolHolder.getPool().execute(runnable);
        } else {
            runnable.run();
        }
    }

    public static void executeSerially(Runnable runnable) {
        TwoThreadPoolHolder.getPool().execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {

        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            MainHandlerHolder.getMainHandler().post(runnable);
        }
    }

    public static void cancelMainCallback(Runnable runnable) {
        MainHandlerHolder.getMainHandler().removeCallbacks(runnable);
    }

    /**
     * Clears every pending callback and message on the shared background handler, not just earlier
     * copies of this runnable, so at most the newest task stays queued; the delay is in
     * milliseconds, as Handler.postDelayed expects.
     */
    public static void replaceBackgroundTask(Runnable runnable,long second) {
        BackgroundHandlerHolder.getHandler().removeCallbacksAndMessages(null);
        BackgroundHandlerHolder.getHandler().postDelayed(runnable,second);
    }

    public static void postDelayedOnMain(Runnable runnable, long delaySecond) {
        MainHandlerHolder.getMainHandler().postDelayed(runnable,delaySecond);
    }

    public static void cancelMainPost(Runnable runnable) {
        MainHandlerHolder.getMainHandler().removeCallbacks(runnable);
    }

    /**
     * The returned Future rethrows any exception from the callable, wrapped in an
     * ExecutionException, when get is called.
     */
    public static <T> Future<T> submitCallable(Callable<T> callable) {
        return CachedPoolHolder.getCachedPool().submit(callable);
    }

    public static class TwoThreadPoolHolder{
        /**
         * Core and maximum size are both 2 and the queue is unbounded, so no third thread is ever
         * started and extra tasks wait in FIFO order.
         */
        private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(2,2,15, TimeUnit.SECONDS,new LinkedBlockingDeque<Runnable>(),new NamedThreadFactory(StringDecrypter.decryptString(new byte[]{}, 204)));

        public static ThreadPoolExecutor getPool() {
            return pool;
        }
    }

    public static class FourThreadPoolHolder{

        private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(4,4,15, TimeUnit.SECONDS,new LinkedBlockingDeque<Runnable>(),new NamedThreadFactory(StringDecrypter.decryptString(new byte[]{}, 28)));

        public static ThreadPoolExecutor getPool() {
            return pool;
        }
    }

    public static class BackgroundHandlerHolder{

        private static final HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 76));
        static {
            thread.start();
        }

        /**
         * Must stay after the static block: static initialisers run in text order, and getLooper
         * returns null for a thread that has not been started, then blocks until the started
         * thread's looper exists.
         */
        private static Handler handler = new Handler(thread.getLooper());

        public static Handler getHandler() {
            return handler;
        }
    }

    public static class MainHandlerHolder{
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());

        public static Handler getMainHandler() {
            return mainHandler;
        }
    }

    public static class CachedPoolHolder{

        /**
         * Creates threads on demand and reuses idle ones, so a burst of submissions can start any
         * number of threads.
         */
        private static ExecutorService cachedPool = Executors.newCachedThreadPool(new NamedThreadFactory(StringDecrypter.decryptString(new byte[]{}, 89)));

        public static ExecutorService getCachedPool() {
            return cachedPool;
        }
    }
}
