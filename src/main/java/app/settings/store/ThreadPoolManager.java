/*
 * Runs background work on one shared ThreadPoolExecutor sized from the CPU count. getInstance
 * creates the manager once, and its constructor builds the pool into the static executor field;
 * execute then hands each task to that pool. Tasks that find every thread busy and the queue full
 * go to RejectedTaskHandler, which only logs them.
 */
package app.settings.store;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.util2.Logger;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ThreadPoolManager {
    public static ExecutorService executor;
    public static ThreadPoolManager instance;
    // 核心线程数
    public static final int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors();
    public static final int CORE_POOL_SIZE1 = CORE_POOL_SIZE;
    // 最大线程数(任务数超过核心线程数且阻塞队列已满)
    public static final int MAX_POOL_SIZE = CORE_POOL_SIZE1 * 2;
    // 超出核心线程数的线程生命周期
    private static final long KEEP_ALIVE_TIME = 60L;
    // 时间生命单位(秒)
    private static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;
    // 阻塞队列（线程池的任务缓存工作，用来存放等待执行的任务）
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(CORE_POOL_SIZE1);
    // 线程工厂，用来创建线程
    public static final ThreadFactory threadFactory = new ThreadFactory() {

        public final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable r) {
            // Names threads with a decrypted prefix plus a counter starting at 1, so the first
            // thread gets suffix 1, the second 2.
            return new Thread(r, StringDecrypter.decryptString(new byte[]{}, 84) + counter.getAndIncrement());
        }

    };

    public ThreadPoolManager() {
        initExecutor();
    }

    public static ThreadPoolManager getInstance() {

        if (instance == null) {
            instance = new ThreadPoolManager();
        }

        return instance;

    }

    /**
     * Assigns the static field, so each new ThreadPoolManager replaces the pool shared by every
     * instance, and the previous pool is not shut down here.
     */
    public final void initExecutor() {
        executor = new ThreadPoolExecutor(   CORE_POOL_SIZE1,
                MAX_POOL_SIZE,
                KEEP_ALIVE_TIME, TIME_UNIT, workQueue,
                threadFactory, new RejectedTaskHandler()) {
            @Override
            public void execute(Runnable command) {
                super.execute(command);
            }
        };
    }

    // 任务被线程池拒绝时的处理
    public static class RejectedTaskHandler implements RejectedExecutionHandler {
        public RejectedTaskHandler() {
        }

        // rejectedExecution 方法的 r 参数是通过 execute 或 submit 放入线程池
        // 的 Runnable 或 FutureTask 对象。executor 参数是当前操作的线程池
        @Override
        public void rejectedExecution(
                Runnable r, ThreadPoolExecutor executor
        ) {
            // 任务被拒绝时输出日志
            Logger.logDebugTagged(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 157));
        }
    }

    /**
     * 往线程池中添加任务
     */
    public void execute(Runnable r) {
        // executor is null until a ThreadPoolManager has been constructed, which holding an
        // instance to call this already ensures.
        executor.execute(r);
    }
}
