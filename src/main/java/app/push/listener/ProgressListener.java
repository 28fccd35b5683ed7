package app.push.listener;

public interface ProgressListener {
    /**
     * @param updateProgress the current progress
     */
    void onProgress(final int updateProgress);
}
