/*
 * Keeps ad assets on the device in four stores under the app cache directory: three size-bounded
 * DiskLruCache stores for images, videos and data, and one plain directory of unzipped files
 * indexed by an in-memory LruCache of paths. Every lookup and write first turns the caller's name
 * or URL into a hex digest with hashKey, so the same string always maps to the same entry or file
 * name. initCaches must run once on the shared instance before anything else. Until then the
 * stores are null, and the put, has and get methods log and return false, null, -1 or 1. Reads go
 * through DiskLruCache snapshots that are closed in finally blocks, and asynchronous image loads
 * are handed to CacheLoadTask on a worker pool.
 */
package com.vivo.mobilead.cache2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.vivo.mobilead.unified.base.callback.CacheLoadCallback;
import com.vivo.mobilead.util.CacheLoadTask;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import app.crypto.StringDecoder;

/**
 * One process-wide instance, reached through getInstance. Its fields are written by initCaches and
 * read by the other methods without locking, so initialization has to finish before other threads
 * use it.
 */
public class FileCache {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 251);
    /**
     * Image store, opened as type 1 with a 20 MiB (20971520 byte) limit; it also backs the bitmap,
     * byte, size and async load methods.
     */
    private DiskLruCache imageCache;
    /**
     * Video store, opened as type 2 with a 10 MiB limit.
     */
    private DiskLruCache videoCache;
    /**
     * Data store, opened as type 3 with a 10 MiB limit.
     */
    private DiskLruCache dataCache;
    /**
     * Maps a hashed file name to the absolute path of its entry in cacheDir; it holds at most 50
     * entries and deletes the file of any entry it evicts.
     */
    private LruCache<String, String> pathCache;
    private File cacheDir;


    private FileCache() {
    }

    /**
     * The nested holder class is initialized only when get is first called, which creates the
     * single instance lazily under the JVM's thread-safe class initialization.
     */
    public static class SingletonHolder {
        private static final FileCache instance = new FileCache();

        public static FileCache get() {
            return instance;
        }

    }

    public static FileCache getInstance() {
        return SingletonHolder.get();
    }

    public void initCaches(Context context) {
        // Each store opens with app version 1 and one value per entry, so every entry's data lives
        // at value index 0. The last argument is a byte limit for types 1 to 3 and an entry count
        // for type 4.
        openCache(1, context, StringDecoder.decode(new byte[]{}, 172), 1, 1, 20971520L);
        openCache(2, context, StringDecoder.decode(new byte[]{}, 215), 1, 1, 10485760L);
        openCache(3, context, StringDecoder.decode(new byte[]{}, 171), 1, 1, 10485760L);
        openCache(4, context, StringDecoder.decode(new byte[]{}, 187), 1, 1, 50L);
    }

    // Types 1-3 are disk caches; type 4 is a plain directory indexed by an in-memory path cache.
    private void openCache(int type, Context context, String dir, int appVersion, int valueCount, long size) {
        // The sub-directory name is appended directly to the cache directory path, and mkdir
        // creates only that last level.
        String path = context.getCacheDir().getAbsolutePath() + dir;
        File f = new File(path);
        if (!f.exists()) {
            f.mkdir();
        }
        // Re-checked because mkdir can fail; in that case no store is opened and the matching
        // field stays null.
        if (f.exists()) {
            try {
                if (type == 1) {
                    imageCache = DiskLruCache.open(f, appVersion, valueCount, size);
                } else if (type == 2) {
                    videoCache = DiskLruCache.open(f, appVersion, valueCount, size);
                } else if (type == 3) {
                    dataCache = DiskLruCache.open(f, appVersion, valueCount, size);
                } else if (type == 4) {
                    cacheDir = f;
                    // With the default per-entry size of 1, the int limit of 50 caps the number of
                    // paths, not their bytes.
                    pathCache = new LruCache<String, String>((int) size) {
                        @Override
                        public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            LogUtil.logError(getTag(), key + StringDecoder.decode(new byte[]{}, 169) + oldValue
                                    + StringDecoder.decode(new byte[]{}, 132) + newValue);
                            // Only LRU evictions delete the file. An explicit put that replaces a
                            // path (evicted false) or a removal leaves the old file on disk.
                            if (evicted) {
                                FileUtils2.deleteInBackground(oldValue);
                            }
                        }
                    };
                    // Re-indexes files left from earlier runs under their own names, which are
                    // already hash keys. If there are more than 50, the earliest inserted are
                    // evicted and their files deleted.
                    File[] cacheFiles = f.listFiles();
                    for (File file : cacheFiles) {
                        pathCache.put(file.getName(), file.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                // Failures are only logged, so a store that failed to open stays null and its
                // callers take their null branches.
                LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 223) + e.getMessage());
            } catch (Exception e) {
                LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 223) + e.getMessage());
            }
        }
    }

    /**
     * Stores the stream under the hash of name in the image store; see writeStream for ownership
     * of the stream.
     */
    public boolean putImage(String name, InputStream is) {
        return writeStream(imageCache, name, is);
    }

    /**
     * An empty URL or a missing image store answers at once on the calling thread with a null
     * result. Otherwise the load runs on the worker pool and CacheLoadTask invokes the callback
     * from there.
     */
    public void loadAsync(String url, int type, CacheLoadCallback callback) {
        if ((TextUtils.isEmpty(url) || imageCache == null) && callback != null) {
            callback.onLoaded(url, null);
            return;
        }
        ThreadUtils2.executeOnWorkPool(new CacheLoadTask(url, type, callback));
    }

    public boolean putVideo(String name, InputStream is) {
        return writeStream(videoCache, name, is);
    }

    public boolean putData(String name, InputStream is) {
        return writeStream(dataCache, name, is);
    }

    /**
     * Unzips the stream into cacheDir under the hashed name and records the path. A name that is
     * already indexed returns true without reading the stream, and any exception yields false.
     */
    public boolean putFile(String fileName, InputStream is) {
        try {
            String key = hashKey(fileName);
            String path = pathCache.get(key);
            if (!TextUtils.isEmpty(path)) {
                return true;
            }

            String curPath = cacheDir.getAbsolutePath() + File.separator + key;
            if (FileUtils2.unzip(curPath, is)) {
                // The path is recorded only after a successful unzip, so a failed extraction is
                // never indexed.
                pathCache.put(key, curPath);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Copies the whole input stream into value 0 of the entry for name and commits it, returning
     * true only after the commit. The input stream is closed here in every case, so callers must
     * not reuse it.
     */
    public boolean writeStream(DiskLruCache store, String name, InputStream is) {
        if(store == null) {
            LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 205));
            return false;
        }
        String hashKey = hashKey(name);

        DiskLruCache.Editor editor = null;
        boolean isSucc = false;
        OutputStream os = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            // DiskLruCache returns null when the same key is already being edited. Then nothing is
            // written and the method returns false, but the journal is still flushed.
            editor = store.edit(hashKey);
            if(editor != null) {
                os = editor.newOutputStream(0);
                bos = new BufferedOutputStream(os, 8 * 1024);
                bis = new BufferedInputStream(is, 8 * 1024);
                int c1;
                // Bytes move one at a time, but both sides are buffered with 8 KiB, so the
                // underlying streams are read and written in blocks.
                while ((c1 = bis.read()) != -1) {
                    bos.write(c1);
                }
                bos.flush();
                // Commit publishes the entry and replaces any earlier value for the same key;
                // until then, readers see the old value or none.
                editor.commit();
                isSucc = true;
            }
            store.flush();
        } catch (IOException e) {
            LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 183) + e.getMessage());
            if (editor != null) {
                try {
                    // Abort discards the partial write, so hasEntry and the readers never see a
                    // half-written entry.
                    editor.abort();
                } catch (Exception ex) {
                    LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 182) + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 155) + e.getMessage());
        } finally {
            try {
                // Closing the buffered output also closes the editor's stream, and closing the
                // buffered input closes the caller's stream.
                IoUtils.closeQuietly(bos);
                IoUtils.closeQuietly(bis);
            }catch (Exception e) {
                LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 194) + e.getMessage());
            }
        }
        return isSucc;
    }

    /**
     * Reports whether the store holds a committed, readable entry for the hash of name. Empty
     * names, a null store, an empty hash and any read error all give false.
     */
    public boolean hasEntry(DiskLruCache store, String name) {
        if(TextUtils.isEmpty(name)) {
            return false;
        }
        if(store == null) {
            LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 240));
            return false;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            String hashKey = hashKey(name);
            if(TextUtils.isEmpty(hashKey)) {
                return false;
            }

            snapshot = store.get(hashKey);
            if (snapshot != null) {
                // The snapshot is opened only to test existence; the finally block closes it
                // before the method returns.
                return true;
            }
            return false;
        } catch (IOException e) {
            LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 227) + e.getMessage());
        } catch (Exception e) {
            LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 143) + e.getMessage());
        } finally {
            if(snapshot != null) {
                try {
                    snapshot.close();
                }catch (Exception e) {
                    LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 196) + e.getMessage());
                }
            }
        }
        return false;
    }


    public boolean hasImage(String name) {
        return hasEntry(imageCache, name);
    }

    public boolean hasVideo(String name) {
        return hasEntry(videoCache, name);
    }

    public boolean hasData(String name) {
        return hasEntry(dataCache, name);
    }

    /**
     * Builds the expected file path of a cached video from the cache directory, fixed path
     * segments, the hash key and a fixed suffix. It returns an empty string when the video is not
     * cached, and the hash is computed again for the path.
     */
    public String getVideoPath(Context context, String url) {
        if (hasVideo(url)) {
            try {
                return context.getCacheDir().getAbsolutePath()
                        + StringDecoder.decode(new byte[]{}, 66) + StringDecoder.decode(new byte[]{}, 173) + hashKey(url)
                        + StringDecoder.decode(new byte[]{}, 166);
            } catch (Exception e) {
                LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 92) + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Same scheme as getVideoPath, applied to the data store with its own path segments.
     */
    public String getDataPath(Context context, String url) {
        if (hasData(url)) {
            try {
                return context.getCacheDir().getAbsolutePath()
                        + StringDecoder.decode(new byte[]{}, 156) + StringDecoder.decode(new byte[]{}, 174) + hashKey(url)
                        + StringDecoder.decode(new byte[]{}, 215);
            } catch (Exception e) {
                LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 194) + e.getMessage());
            }
        }
        return "";
    }

    /**
     * Returns the URLs that have no image entry, in input order and with duplicates kept. A null
     * or empty input returns null rather than an empty list.
     */
    public ArrayList<String> filterUncached(ArrayList<String> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        ArrayList<String> uncacheds = new ArrayList<String>();
        for(String url : items) {
            if(!hasImage(url)) {
                uncacheds.add(url);
            }
        }
        return uncacheds;
    }

    /**
     * Returns the file DiskLruCache uses for value 0 of the entry, named by the hash key plus
     * ".0", or null when the entry is missing or the lookup fails. The snapshot is closed before
     * returning, so the file can be evicted or replaced after the call.
     */
    public File getFile(String name) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            String hashKey = hashKey(name);
            snapshot = imageCache.get(hashKey);
            return snapshot != null ? new File(imageCache.getDirectory(), hashKey + ".0") : null;
        } catch (Exception ex) {
            LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 69) + ex.getMessage());
        } finally {
            IoUtils.closeQuietly(snapshot);
        }
        return null;
    }

    /**
     * Looks up the unzipped path first in memory and then on disk, adding a file found on disk but
     * not indexed back into pathCache. An empty string means no such file.
     */
    public String getFilePath(String fileName) {
        String key = hashKey(fileName);
        String path = pathCache.get(key);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        String curPath = cacheDir.getAbsolutePath() + File.separator + key;
        File uf = new File(curPath);
        if (uf.exists()) {
            path = uf.getAbsolutePath();
            pathCache.put(key, path);
            return path;
        }
        return "";
    }

    /**
     * Decodes the full-size image entry for url. It returns null for an empty URL, a missing
     * store, a missing entry or undecodable data.
     */
    public Bitmap getBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (imageCache == null) {
            LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 153));
            return null;
        }
        Bitmap result = null;
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            String key = hashKey(url);
            snapshot = imageCache.get(key);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                result = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception ex) {
            LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 39) + ex.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 157) + ex.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception ex) {
                    LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 124) + ex.getMessage());
                }
            }
        }
        return result;
    }

    public byte[] getBytes(String url) {
        byte[] result = null;
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outStream = null;
        try {
            String key = hashKey(url);
            snapshot = imageCache.get(key);

            // A missing entry leaves snapshot null, so this call throws; the catch logs it and the
            // method returns null.
            inputStream = snapshot.getInputStream(0);
            if (inputStream != null) {
                outStream = new ByteArrayOutputStream();
                byte[] buf;
                // The buffer is sized to the stored length of value 0, so one read can take the
                // whole entry.
                int len = (int) snapshot.getLength(0);
                buf = new byte[len];
                inputStream.mark(len);

                int rc = 0;
                // A zero-length read never reaches -1, so stop on any non-positive count
                while ((rc = inputStream.read(buf, 0, len)) > 0) {
                    outStream.write(buf, 0, rc);
                }
                outStream.flush();
                result = outStream.toByteArray();
                return result;
            }
        } catch (Exception ex) {
            LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 229) + ex.getMessage());
        } finally {
            IoUtils.closeQuietly(snapshot);
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception e) {
                    LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 28) + e.getMessage());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 184) + e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * With sampleSize above 1 the decoder keeps every sampleSize-th pixel in each direction. For
     * example, 2 gives half the width and height and a quarter of the memory, while values of 1 or
     * less decode at full size.
     */
    public Bitmap getBitmap(String url, int sampleSize) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (imageCache == null) {
            LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 240));
            return null;
        }
        Bitmap result = null;
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            BitmapFactory.Options options = null;
            String key = hashKey(url);
            snapshot = imageCache.get(key);
            if (snapshot != null) {
                if (sampleSize > 1) {
                    inputStream = snapshot.getInputStream(0);
                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    result = BitmapFactory.decodeStream(inputStream, null, options);
                } else {
                    inputStream = snapshot.getInputStream(0);
                    result = BitmapFactory.decodeStream(inputStream);
                }
            }
        } catch (Exception ex) {
            LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 13) + ex.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 67) + ex.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception ex) {
                    LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 214) + ex.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Returns the available byte count of the stored image stream, or -1 for an empty URL, no
     * store, no entry or an error. The stream and snapshot are closed together in finally.
     */
    public int getSize(String url) {
        if(TextUtils.isEmpty(url)){
            return -1;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            if(imageCache == null){
                return -1;
            }

            String key = hashKey(url);
            snapshot = imageCache.get(key);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                if(inputStream != null){
                    return inputStream.available();
                }
            }
        } catch (Exception ex) {
            LogUtil.logVerbose(TAG, StringDecoder.decode(new byte[]{}, 193) + ex.getMessage());
        }finally {
            try {
                IoUtils.closeQuietly(inputStream, snapshot);
            }catch (Exception e) {
                LogUtil.logVerbose(TAG, StringDecoder.decode(new byte[]{}, 182) + e.getMessage());
            }
        }
        return -1;
    }

    /**
     * Reads only the image header (inJustDecodeBounds), so no pixels are allocated. It returns
     * {width, height}, and the decoder sets both to -1 if it cannot parse the data.
     */
    public int[] getImageSize(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (imageCache == null) {
            LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 234));
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            String key = hashKey(url);
            snapshot = imageCache.get(key);
            if (snapshot == null) {
                return null;
            }
            inputStream = snapshot.getInputStream(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);

            int[] size = new int[2];
            size[0] = options.outWidth;
            size[1] = options.outHeight;
            return size;
        } catch (Exception ex) {
            LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 38) + ex.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 17) + ex.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception ex) {
                    LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 255) + ex.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Finds an integer downscale factor that keeps the decoded image at least as large as the
     * target in both directions. Example: a 1000x500 image with target 300x200 gives cx =
     * floor(3.33) = 3 and cy = floor(2.5) = 2, so the result is 2.
     */
    public int getSampleSize(String url, float targetWidth, float targetHeight) {
        if (TextUtils.isEmpty(url) || (targetWidth == 0 && targetHeight == 0)) {
            return 1;
        }
        if (imageCache == null) {
            LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 63));
            return 1;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            String key = hashKey(url);
            snapshot = imageCache.get(key);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);

                // A zero target makes that factor 1, and min then caps the result at 1, so a
                // single zero dimension always yields 1.
                int cx = targetWidth == 0 ? 1 : (int) Math.floor(options.outWidth / targetWidth);
                int cy = targetHeight == 0 ? 1 : (int) Math.floor(options.outHeight / targetHeight);
                int sample = Math.min(cx, cy);
                // Factors of 0 or 1 fall through to 1, for example when the image is smaller than
                // the target or its bounds could not be read.
                if (sample > 1) {
                    return sample;
                }
            }
        } catch (Exception ex) {
            LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 174) + ex.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 146) + ex.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception ex) {
                    LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 150) + ex.getMessage());
                }
            }
        }
        return 1;
    }

    /**
     * Queues a CacheLoadTask with the given size when the URL is non-empty and the image store is
     * open, and also when no callback is given. Otherwise it reports a null result at once on the
     * calling thread.
     */
    public void fetchAsync(String url, int size, CacheLoadCallback callback) {
        if ((!TextUtils.isEmpty(url) && imageCache != null) || callback == null) {
            ThreadUtils2.executeOnWorkPool(new CacheLoadTask(url, size, callback));
            return;
        }
        callback.onLoaded(url, null);
    }

    /**
     * Each byte becomes exactly two lowercase hex digits: 0x0A gives "0a" after the padding zero,
     * and -1 is masked to 255, giving "ff".
     */
    private String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String s = Integer.toHexString(0xFF & bytes[i]);

            if (s.length() == 1) {
                sb.append('0');
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Maps any name to the cache key used by every store; an empty or null name gives an empty
     * string.
     */
    public String hashKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String cacheKey;
        try {
            final MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 66));
            // getBytes with no argument uses the platform default charset, so keys for non-ASCII
            // names depend on it.
            digest.update(key.getBytes());
            cacheKey = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            // If the digest is unavailable, the key falls back to the decimal String hashCode.
            // That value can be negative, such as "-12345", and different names can share it.
            cacheKey = String.valueOf(key.hashCode());
        } catch (Exception e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * Exposes the shared log tag, which the path cache's removal listener also uses.
     */
    public static String getTag() {
        return TAG;
    }
}
