/*
 * Sends Runnables to one shared Handler taken from MessageDispatcher, either posting them now or
 * after a delay, or running them inline on the main thread.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

import app.download.MessageDispatcher;

public class MainThread {
    public static void postDelayed(Runnable task, long delay) {
        Handler handler = UiHandler.getHandler();
        handler.postDelayed(task, delay);
    }

    public static void post(Runnable task) {
        Handler handler = UiHandler.getHandler();
        handler.post(task);
    }

    public static void runOnMainThread(Runnable task) {
        // On the main thread the task finishes before this returns; from any other thread it is
        // only queued on the shared handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            post(task);
        }
    }

    public static Handler getHandler() {
        return UiHandler.getHandler();
    }

    public static class UiHandler {
        public static final Handler handler = MessageDispatcher.getInstance();

        public static Handler getHandler() {
            return handler;
        }
    }
}
