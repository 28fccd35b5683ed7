package com.vivo.mobilead.util.image.load;

import com.vivo.mobilead.util.thread.SafeRunnable;

/** Stand-in for the ad SDK image loader's step that forgets the fetch of a load's URL once it is done. */
class RemoveTaskRunnable extends SafeRunnable {
    private final ImageLoader.LoadRunnable load;

    RemoveTaskRunnable(ImageLoader.LoadRunnable load) {
        this.load = load;
    }

    @Override
    public void safelyRun() {
        ImageLoader.getTasks().remove(load.url);
    }
}
