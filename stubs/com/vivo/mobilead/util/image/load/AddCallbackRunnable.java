package com.vivo.mobilead.util.image.load;

import com.vivo.mobilead.util.thread.SafeRunnable;

/** Stand-in for the ad SDK image loader's step that adds a load's callback to the fetch already under way for its URL. */
class AddCallbackRunnable extends SafeRunnable {
    private final ImageLoader.LoadRunnable load;

    AddCallbackRunnable(ImageLoader.LoadRunnable load) {
        this.load = load;
    }

    @Override
    public void safelyRun() {
        FetchTask task = (FetchTask) ImageLoader.getTasks().get(load.url);
        if (task != null) {
            task.addCallback(load.callback);
        }
    }
}
