/*
 * Deletes app storage: the internal and external cache directories, the files directory, two
 * directories whose paths are built by wrapping the package name in decoded strings, and any extra
 * paths the caller gives. Every entry point passes its target to deleteRecursive. That method
 * walks depth first, logs each child and the result of each file delete, and removes the directory
 * itself last. A missing or null target is skipped, so the steps can run in any order.
 */
package app.util2;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class CacheCleaner {

    /**
     * 删除path文件
     * @param path 文件路径
     */
    public static void deletePath(String path) {
        File file = new File(path);
        deleteRecursive(file);
    }

    /**
     * 清空手机的缓存数据
     */
    public static void clearAll(Context context, String... paths) {
        // Each step is independent, so a directory absent on this device is skipped by the exists
        // check in deleteRecursive and the rest still run.
        clearInternalCache(context);
        clearExternalCache(context);
        clearAppData(context);
        clearExternalData(context);
        clearFilesDir(context);
        // With no varargs the array is empty and the loop does nothing; a null element makes new
        // File(null) throw NullPointerException.
        for (String path : paths) {
            deletePath(path);
        }
    }


    public static void clearFilesDir(Context context) {
        File file = context.getFilesDir();
        deleteRecursive(file);
    }

    /**
     * 递归删除文件
     */
    public static void deleteRecursive(File fileOrDirectory) {
        // A null or nonexistent argument is a no-op, which covers getExternalCacheDir() returning
        // null when no external storage is available.
        if (fileOrDirectory != null && fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                for (File child: fileOrDirectory.listFiles()) {
                    String message = StringDecrypter.decryptString(new byte[] {}, 91) + child.getPath();
                    Log.i(StringDecrypter.decryptString(new byte[] {}, 209), message);
                    boolean result;
                    try {
                        // Subdirectories recurse, and continue skips the result log because the
                        // recursive call deletes that directory at its own end.
                        if (child.isDirectory()) {
                            deleteRecursive(child);
                            continue;
                        }
                        // File.delete reports failure by returning false rather than throwing, so
                        // a failed delete is only logged and the walk goes on.
                        result = child.delete();
                    } catch (Exception e) {
                        String errorMessage = StringDecrypter.decryptString(new byte[] {}, 223) + e.toString();
                        Log.i(StringDecoder.decodeString(new byte[] {}, 9), errorMessage);
                        continue;
                    }
                    String tag = StringDecrypter.decryptString(new byte[] {}, 8);
                    try {
                        Log.i(tag, StringDecrypter.decryptString(new byte[] {}, 22) + result);
                    } catch (Exception e) {
                        String errorMessage = StringDecrypter.decryptString(new byte[] {}, 223) + e.toString();
                        Log.i(StringDecoder.decodeString(new byte[] {}, 9), errorMessage);
                    }
                }
            }
            // Runs after the children are gone because File.delete fails on a non-empty directory;
            // if any child stayed, this returns false without notice. For a plain file this is the
            // only delete.
            fileOrDirectory.delete();
        }
    }

    /**
     * 删除由包名拼接出的目录
     *
     */
    public static void clearExternalData(Context context) {
        // The path is a decoded prefix, the package name and a decoded suffix; the storage state
        // is not checked because an absent path is skipped anyway.
        File externalFile = new File(StringDecrypter.decryptString(new byte[] {}, 197) + context.getPackageName() + StringDecoder.decodeString(new byte[] {}, 155));
        deleteRecursive(externalFile);
    }

    /**
     * 清除手机的外部缓存数据
     */
    public static void clearExternalCache(Context context) {
        // The external cache is only touched when the storage state string equals the decoded
        // constant.
        boolean stateMatches = Environment.getExternalStorageState().equals(StringDecoder.decodeString(new byte[] {}, 118));
        if (stateMatches) {
            deleteRecursive(context.getExternalCacheDir());
        }
    }

    /**
     * 清除手机内部的缓存数据
     */
    public static void clearInternalCache(Context context) {
        deleteRecursive(context.getCacheDir());
    }

    /**
     * 删除由包名拼接出的目录下的内容
     */
    public static void clearAppData(Context context) {
        File file = new File(StringDecoder.decodeString(new byte[] {}, 114) + context.getPackageName() + StringDecrypter.decryptString(new byte[] {}, 221));
        deleteRecursive(file);
    }

}
