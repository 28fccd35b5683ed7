package com.vivo.mobilead.util.image.load;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

/** Stand-in for the ad SDK image loader's hand-over of an image found in the cache: the bitmap, or else the bytes or file, to the load's callback. */
class DeliverRunnable extends SafeRunnable {
    private final ImageLoader.LoadRunnable load;
    private final byte[] bytes;
    private final File file;
    private final Bitmap bitmap;

    DeliverRunnable(ImageLoader.LoadRunnable load, byte[] bytes, File file, Bitmap bitmap) {
        this.load = load;
        this.bytes = bytes;
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void safelyRun() {
        if (load.callback == null) {
            return;
        }
        if (bitmap != null) {
            load.callback.onBitmap(load.url, bitmap);
        } else {
            load.callback.onData(load.url, bytes, file);
        }
    }
}
