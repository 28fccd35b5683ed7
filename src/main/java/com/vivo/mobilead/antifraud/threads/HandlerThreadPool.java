/*
 * Keeps one lazily created singleton that holds a Handler per integer type: five started
 * HandlerThreads plus the main looper under type 3. Thread ids map back to types, so callers can
 * ask which pool thread they are running on. post and postDelayed both go through postTask, which
 * silently drops tasks for unknown types. release quits every background looper and discards the
 * singleton, so the next getInstance starts fresh threads.
 */
package com.vivo.mobilead.antifraud.threads;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import stringprotect.runtime.internal.decode.core.StringDecryptor;

/**
 * A pool of HandlerThreads. All the threads in this pool are HandlerThreads so we can post Runnables
 * with delay, at the front of the queue, or remove them
 */
public class HandlerThreadPool {

	private static int TYPE_MAIN = 3; //MAIN THREAD
	private static int TYPE_1 = 1;
	private static int TYPE_2 = 2;
	private static int TYPE_4 = 4;
	private static int TYPE_6 = 6;
	private static int TYPE_7 = 7;
	private static String EMPTY_STRING = "";
	private static HandlerThreadPool instance;
	private static int[] threadTypes;
	/**
	 * Filled only in the constructor and emptied by release; it is read for lookups but never
	 * changed in between.
	 */
	private Map<Long, Integer> typeByThreadId = new HashMap<>();
	private SparseArray<Handler> handlers = new SparseArray<>();

	static {
		threadTypes = new int[] {TYPE_1, TYPE_2, TYPE_4, TYPE_6, TYPE_7};
	}

	private HandlerThreadPool() {
		for (int type : threadTypes) {
			// Each thread's name is a decoded prefix with the type appended, so type 6 ends in
			// "6".
			HandlerThread handlerThread = new HandlerThread(StringDecryptor.decryptString(new byte[]{}, 152) + type);
			handlerThread.start();
			Handler handler = new Handler(handlerThread.getLooper());
			// HandlerThread.getLooper blocks until the new thread has prepared its looper, so the
			// id is read from a running thread.
			typeByThreadId.put(handlerThread.getLooper().getThread().getId(), type);
			handlers.put(type, handler);
		}
		//Make one last handler for the MAIN THREAD also
		Handler handler_main = new Handler(Looper.getMainLooper());
		typeByThreadId.put(handler_main.getLooper().getThread().getId(), TYPE_MAIN);
		handlers.put(TYPE_MAIN, handler_main);
	}

	private int typeOfThread(long threadId) {
		Integer type = this.typeByThreadId.get(threadId);
		// Returns -1 for any thread that is not one of the six pool threads.
		return type == null ? -1 : type;
	}

	//DO NOT touch MainThread while releasing
	public static synchronized void release() {
		if (instance != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            long mainThreadId = handler.getLooper().getThread().getId();
            for (Map.Entry<Long, Integer> threadType : instance.typeByThreadId.entrySet()) {
                long threadId = threadType.getKey();
                // Skipping the main thread's id leaves the app's main looper running.
                if(threadId != mainThreadId){
                    int threadTypeValue = threadType.getValue();
                    Handler handlerThread = instance.getHandler(threadTypeValue);
                    // Clears pending work first so queued tasks do not run while the looper shuts
                    // down.
                    handlerThread.removeCallbacksAndMessages(null);
					// quitSafely exists from API 18; older devices fall back to quit, which
					// discards messages even if they are already due.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
						handlerThread.getLooper().quitSafely();
					} else {
						handlerThread.getLooper().quit();
					}
                }
			}
			instance.typeByThreadId.clear();
			instance.handlers.clear();
			// Handlers that callers kept from before release still point at quit loopers. The next
			// getInstance call builds new ones.
			instance = null;
		}

	}

	public static HandlerThreadPool getInstance() {
		// Holds the same class lock as release, so creating and releasing the pool cannot
		// interleave.
		synchronized (HandlerThreadPool.class) {
			if (instance == null) {
				synchronized (HandlerThreadPool.class) {
					if (instance == null) {
						instance = new HandlerThreadPool();
					}
				}
			}
			return instance;
		}
	}

	public final int currentThreadType() {
		return typeOfThread(Thread.currentThread().getId());
	}

	/**
	 * Returns null for a type the pool was not built with, such as 5.
	 */
	public final Handler getHandler(int threadType) {
		return handlers.get(threadType);
	}

	public final void post(final Runnable task, final int threadType) {
		postTask(task, threadType, false, 0, false);
	}

	public final void postDelayed(final Runnable task, final int threadType, long delay, boolean reuseHandler) {
		postTask(task, threadType, false, delay, reuseHandler);
	}

	/**
	 * With postAtFront set, delay is ignored and the task jumps ahead of everything already
	 * queued.
	 */
	public final void postTask(final Runnable task, final int threadType, boolean postAtFront, long delay, boolean reuseHandler) {
		Handler handler = getHandler(threadType);
		if (handler == null) {
			return;
		}
		//Check and remove existing callback tasks if it need to be reused
		if (reuseHandler) {
			// removeCallbacks matches by Runnable identity, so only earlier posts of this same
			// instance are cancelled.
			handler.removeCallbacks(task);
		}
		if(postAtFront) {
			handler.postAtFrontOfQueue(task);
		} else {
			handler.postDelayed(task, delay);
		}
	}
}
