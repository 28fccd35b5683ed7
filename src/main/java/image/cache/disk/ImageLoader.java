/*
 * Maps each url to a cache file named by a name-based UUID, and on a pool thread downloads the
 * file if it is missing, decodes it and posts the bitmap or an error to the listener on the main
 * thread. A download is written to a part file and renamed into place, so a half-written file
 * never takes the cache name.
 */
package image.cache.disk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import app.settings.store.ThreadPoolManager;
import app.util2.MainThread;

/**
 * Loads the ads' images: from the disk cache (the app's cache folder, one file per url) or else
 * from the url, which is then cached. The listener is told on the main thread.
 */
public class ImageLoader {

    private static final String CACHE_DIR = "ad_images";
    /**
     * One shared loader that keeps no state; each call works only from its context, url and
     * listener.
     */
    private static final ImageLoader SHARED = new ImageLoader();

    public interface LoadListener {
        void onBitmapLoaded(String url, Bitmap bitmap);

        void onLoadFailed(String url, String message);
    }

    public static ImageLoader getShared() {
        return SHARED;
    }

    public void fetchImage(Context context, String url, LoadListener listener) {
        loadImage(context, url, listener);
    }

    public void loadImage(Context context, final String url, final LoadListener listener) {
        // The same url always gives the same file name, so two loads of one url use one file; a
        // null url throws here, on the caller's thread.
        final File file = new File(new File(context.getCacheDir(), CACHE_DIR), UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error = null;
                try {
                    if (!file.exists()) {
                        download(url, file);
                    }
                    bitmap = BitmapFactory.decodeFile(file.getPath());
                    // A file that decodes to null is deleted, so the next load downloads it again
                    // instead of failing every time.
                    if (bitmap == null) {
                        file.delete();
                        error = "not an image";
                    }
                } catch (Exception e) {
                    error = String.valueOf(e);
                }
                final Bitmap result = bitmap;
                final String message = error;
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onBitmapLoaded(url, result);
                        } else {
                            listener.onLoadFailed(url, message);
                        }
                    }
                });
            }
        });
    }

    private static void download(String url, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("http " + connection.getResponseCode());
            }
            file.getParentFile().mkdirs();
            // The random suffix keeps parallel downloads of one url from writing into the same
            // part file.
            File part = new File(file.getPath() + "." + UUID.randomUUID() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                part.delete();
                throw e;
            }
            // When the rename fails the part is deleted and no cache file exists, so decodeFile
            // returns null and the listener gets "not an image".
            if (!part.renameTo(file)) {
                part.delete();
            }
        } finally {
            // The connection is released whether the status check, the copy or the rename succeeds
            // or throws.
            connection.disconnect();
        }
    }
}
