package app.push.listener;

public interface FinishListener {
    /** Invoked when the work has finished. */
    void onFinish();
}
