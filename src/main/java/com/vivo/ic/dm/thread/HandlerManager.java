/*
 * Provides one shared manager that hands out named background threads, each run by an
 * IdleQuitHandler on its own looper, plus a shared thread pool for unordered work. Callers post
 * runnables or replaceable tagged messages by thread name. The first post under a name starts a
 * PriorityHandlerThread and caches its handler in the map. That handler ends its own thread after
 * an idle spell by calling removeHandler, which drops the map entry and quits the looper, so a
 * later post under the same name starts a new thread. Map changes and lookups run under the
 * manager's monitor, which IdleQuitHandler also takes before removing itself.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class HandlerManager {
    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    private static final int KEEP_ALIVE_SECONDS = 10;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_LOW = 2;
    private static HandlerManager instance;
    private final ExecutorService executor;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r, StringDecoder.decryptString(new byte[]{}, 190) + counter.getAndIncrement());
        }
    };
    private final ConcurrentHashMap<String, IdleQuitHandler> handlers = new ConcurrentHashMap<String, IdleQuitHandler>();
    private static final String TAG = StringDecrypter.decryptString(new byte[]{}, 194);

    private HandlerManager() {
        final SynchronousQueue<Runnable> sPoolWorkQueue = new SynchronousQueue<Runnable>();
        // A SynchronousQueue buffers nothing, so each task goes straight to an idle thread or a
        // newly started one; the pool can grow without a fixed limit.
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, sPoolWorkQueue, threadFactory);
        // Lets even the four core threads end after ten idle seconds, so an unused pool holds no
        // threads.
        poolExecutor.allowCoreThreadTimeOut(true);
        executor = poolExecutor;
    }

    public synchronized static HandlerManager getInstance() {
        if (instance == null) {
            instance = new HandlerManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Called with the monitor held, so two first posts under one name cannot both start a thread;
     * start() must come before getLooper(), which waits until the looper exists.
     */
    private synchronized Handler getHandler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            String log = StringDecoder.decryptString(new byte[]{}, 77) + name;
            VLog.d(StringDecrypter.decryptString(new byte[]{}, 195), log);
            HandlerThread handlerThread = new PriorityHandlerThread(name);
            handlerThread.start();

            IdleQuitHandler idleQuitHandler = new IdleQuitHandler(name, handlerThread.getLooper());
            handlers.put(name, idleQuitHandler);
            return idleQuitHandler;
        }
        return handler;
    }

    /**
     * Quitting the looper drops its pending messages; an unknown name is only logged.
     */
    public synchronized void removeHandler(String name) {
        String log = StringDecrypter.decryptString(new byte[]{}, 185) + name;
        VLog.d(StringDecoder.decryptString(new byte[]{}, 7), log);
        Handler handler = handlers.remove(name);
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quit();
        }
    }

    public synchronized void post(Runnable runnable, String threadName) {
        Handler handler = getHandler(threadName);
        handler.post(runnable);
    }

    public synchronized void postDelayed(Runnable runnable, String threadName, long delay) {
        Handler handler = getHandler(threadName);
        handler.postDelayed(runnable, delay);
    }
    /**
     * Removing messages with the same what first replaces any still-pending one, so repeated posts
     * under one code leave only the newest waiting.
     */
    public synchronized void postMessage(Runnable runnable, String threadName, int what) {
        Handler handler = getHandler(threadName);
        handler.removeMessages(what);
        Message message = Message.obtain(handler, runnable);
        message.what = what;
        message.sendToTarget();
    }

    /**
     * Same replacement as postMessage, with the new message delivered after delay milliseconds.
     */
    public synchronized void postMessageDelayed(Runnable runnable, String threadName, int what, long delay) {
        Handler handler = getHandler(threadName);
        handler.removeMessages(what);
        Message message = Message.obtain(handler, runnable);
        message.what = what;
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * Runs on the shared pool rather than a named thread, so it has no ordering with work posted
     * by name.
     */
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
