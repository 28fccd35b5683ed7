package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.thread.ThreadUtils2;

/** Stand-in for the ad SDK's blur of a cover image on a worker thread: each pixel of the bitmap scaled by the factor averaged with the eight pixels the radius away around it. */
public class BitmapBlurUtil {

    public interface BlurCallback {
        void onSuccess(Bitmap bitmap);

        void onError();
    }

    public static void blurAsync(final Bitmap source, final float scale, final int radius, final BlurCallback callback) {
        ThreadUtils2.executeOnWorkPool(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap blurred = blur(source, scale, radius);
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(blurred);
                        }
                    });
                } catch (Exception e) {
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    });
                }
            }
        });
    }

    private static Bitmap blur(Bitmap source, float scale, int radius) {
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true);
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -radius; dy <= radius; dy += radius) {
                    for (int dx = -radius; dx <= radius; dx += radius) {
                        int px = Math.min(w - 1, Math.max(0, x + dx));
                        int py = Math.min(h - 1, Math.max(0, y + dy));
                        int c = in[py * w + px];
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                        n++;
                    }
                }
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
