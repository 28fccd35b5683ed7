/*
 * Manages a download cache under the context's cache directory. getCachePath builds a file path
 * from fixed path segments, the given md5 and a digest of the url, and isCached tests whether that
 * path exists. cacheAsync returns early when that path exists and otherwise runs a download task
 * on a background thread. readCache returns the cached file's text, falling back to the first
 * entry of a directory listing when the exact file is absent. The lookup methods report a miss or
 * a read failure as an empty string or false rather than throwing.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import com.vivo.mobilead.cache2.IoUtils;
import com.vivo.mobilead.http.DownloadTask;
import com.vivo.mobilead.http.HttpRequestTask;
import com.vivo.mobilead.http.RequestException;
import com.vivo.mobilead.http.ResponseListener;
import com.vivo.mobilead.util.thread.ThreadUtils2;

public class CacheFileUtils {
    /**
     * Returns without doing anything when context is null, url or md5 is empty, or the target path
     * already exists. In those cases no task is submitted, so repeated calls for an already cached
     * file do not download again.
     */
    public static void cacheAsync(final Context context, final String url, final String md5, final ResponseListener responseListener) {
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(md5) || isCached(context, url, md5)) {
            return;
        }
        ThreadUtils2.submitCallable(new Callable<Object>() {
            @Override
            public Object call() {
                // The download runs inside a callable passed to ThreadUtils2, off the caller's
                // thread. A RequestException is caught and dropped there, so this method reports
                // no error to its caller.
                try {
                    new HttpRequestTask(new DownloadTask(context, url, md5, responseListener)).execute();
                    return null;
                } catch (RequestException unused) {
                    return null;
                }
            }
        });
    }

    /**
     * Returns the absolute path of the first listFiles entry, or an empty string when the
     * directory is absent, not a directory, unlistable (null result) or empty. listFiles has no
     * guaranteed order, so which entry comes first is up to the platform, and that entry may
     * itself be a directory.
     */
    public static String findFirstCacheFile(Context context) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(context.getCacheDir().getAbsolutePath());
        stringBuffer.append(File.separator);
        stringBuffer.append(StringDecoder.decode(new byte[0], 153));
        stringBuffer.append(File.separator);
        File file = new File(stringBuffer.toString());
        if (file.exists() && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            return (listFiles == null || listFiles.length == 0) ? "" : listFiles[0].getAbsolutePath();
        }
        return "";
    }

    // Falls back to the first file of the shared cache directory when the exact cache file is missing.
    private static String findCachedFile(Context context, String url, String md5) {
        String cachePath = getCachePath(context, url, md5);
        if (!TextUtils.isEmpty(cachePath)) {
            File file = new File(cachePath);
            // The exact path must be a regular file; a directory at that path falls through to the
            // fallback.
            if (file.exists() && file.isFile()) {
                return cachePath;
            }
            String findFirstCacheFile = findFirstCacheFile(context);
            if (!TextUtils.isEmpty(findFirstCacheFile)) {
                File file2 = new File(findFirstCacheFile);
                // The fallback is also checked with isFile, because findFirstCacheFile can return
                // a subdirectory.
                if (file2.exists() && file2.isFile()) {
                    return findFirstCacheFile;
                }
            }
        }
        return "";
    }

    public static boolean isCached(Context context, String url, String md5) {
        String cachePath = getCachePath(context, url, md5);
        if (!TextUtils.isEmpty(cachePath)) {
            // Uses exists rather than isFile, so a directory at the cache path also counts as
            // cached.
            return new File(cachePath).exists();
        }
        return false;
    }

    public static String readCache(Context context, String url, String md5) {
        String findCachedFile = findCachedFile(context, url, md5);
        if (!TextUtils.isEmpty(findCachedFile)) {
            try {
                // A read failure gives an empty string, the same result as a cache miss, so
                // callers cannot tell the two apart.
                return IoUtils.readFileAsString(new File(findCachedFile));
            } catch (IOException unused) {
                return "";
            }
        }
        return "";
    }

    public static boolean createCacheDir(Context context) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(context.getCacheDir().getAbsolutePath());
        stringBuffer.append(File.separator);
        stringBuffer.append(StringDecoder.decode(new byte[]{56, 75}, 82));
        stringBuffer.append(File.separator);
        File file = new File(stringBuffer.toString());
        // Returns true only when this call created the directory; an existing directory or a
        // failed mkdir gives false. mkdir creates only the last path segment.
        if (file.exists()) {
            return false;
        }
        return file.mkdir();
    }

    public static String getCachePath(Context context, String url, String md5) {
        // Null context or an empty url or md5 gives an empty path, which isCached and
        // findCachedFile treat as not cached.
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(context.getCacheDir().getAbsolutePath());
        stringBuffer.append(File.separator);
        stringBuffer.append(StringDecrypter.decryptString(new byte[0], 67));
        stringBuffer.append(File.separator);
        // The md5 goes into the file name ahead of the url digest, so the same url with a
        // different md5 maps to a different file.
        stringBuffer.append(md5);
        stringBuffer.append(StringDecoder.decode(new byte[]{-21}, 180));
        stringBuffer.append(HashUtils.digestString(url));
        stringBuffer.append(StringDecrypter.decryptString(new byte[0], 237));
        return stringBuffer.toString();
    }
}
