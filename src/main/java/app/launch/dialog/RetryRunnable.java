package app.launch.dialog;

/**
 * 延迟任务：重新执行检查。
 */
public class RetryRunnable implements Runnable {
    public final StartupCheckCallback callback;

    public RetryRunnable(StartupCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.manager.checkAndShow(this.callback.routeOnly);
    }
}
