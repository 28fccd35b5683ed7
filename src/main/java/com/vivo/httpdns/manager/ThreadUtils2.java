/*
 * Builds unbounded cached thread pools whose threads all take one fixed name and daemon flag from
 * createThreadFactory.
 */
package com.vivo.httpdns.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.StringDecrypter;

public class ThreadUtils2 {

    /**
     * 获取一个可以创建n个线程的线程池并执行所有任务，执行完成后复用线程，超过一定时间未复用会释放线程
     */
    public synchronized static ExecutorService newCachedExecutor() {
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue(), createThreadFactory(StringDecrypter.decryptString(new byte[]{}, 153), false));
    }

    public static ThreadFactory createThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // Every thread from one factory gets the same name; none is numbered.
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }
}
