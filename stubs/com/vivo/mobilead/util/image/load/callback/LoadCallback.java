package com.vivo.mobilead.util.image.load.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.unified.base.VivoAdError;

import java.io.File;

/** Stand-in for the ad SDK's image-load callback: a caller overrides the answers it wants (a bitmap, raw bytes or a file, or an error). */
public abstract class LoadCallback {

    public void onBitmap(String url, Bitmap bitmap) {
    }

    public void onData(String url, byte[] data, File file) {
    }

    public void onError(VivoAdError error) {
    }
}
