/*
 * Extracts a zip stream into a directory and deletes file trees, either directly or on a worker
 * thread. unzip creates missing directories through mkdirs and createFileWithParents, refuses any
 * entry whose canonical path falls outside the output directory, and streams each file entry
 * through one reused buffer. deleteRecursively removes children before their parent, and
 * deleteInBackground runs it on a pool thread under a class-wide lock so that background deletions
 * never overlap.
 */
package com.vivo.mobilead.cache2;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class FileUtils2 {

    /**
     * 解zip包
     *
     * @param outputDirectory 输出文件夹路径
     * @return {@code true}:解压缩成功<br>{@code false}:解压缩失败
     */
    public static boolean unzip(String outputDirectory, InputStream inputStream) {
        File outputDirectoryFile = new File(outputDirectory);
        ZipInputStream zipInputStream = null;
        OutputStream outputStream = null;
        try {
            if (!outputDirectoryFile.exists()) {
                mkdirs(outputDirectoryFile);
            }
            // Every extracted path is built as the absolute output path, then this decoded suffix,
            // then the entry name.
            String relOutputDirectory = outputDirectoryFile.getAbsolutePath() + StringDecoder.decode(new byte[]{}, 119);
            // The charset-taking ZipInputStream constructor is used only from API level 24; older
            // levels fall back to the default decoding of entry names.
            if (Build.VERSION.SDK_INT >= 24) {
                Charset charset = Charset.forName(StringDecrypter.decrypt(new byte[]{}, 98));
                zipInputStream = new ZipInputStream(inputStream, charset);
            } else {
                zipInputStream = new ZipInputStream(inputStream);
            }
            ZipEntry zipEntry;
            byte[] buffer = new byte[20 * 1024];
            int count = 0;
            String name;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                name = relOutputDirectory + zipEntry.getName();
                // an entry whose name contains this marker aborts the extraction
                if (zipEntry.getName().contains(StringDecrypter.decrypt(new byte[]{}, 247))) {
                    return false;
                }
                // A name such as ../x can resolve above the output directory; such an entry ends
                // extraction with false, and files already written stay in place.
                if (!isInsideDirectory(outputDirectoryFile, new File(name))) {
                    return false;
                }
                if (zipEntry.isDirectory()) {
                    File temp = new File(name);
                    mkdirs(temp);
                } else {
                    File file = new File(name);
                    try {
                        // Any earlier file at this path is removed first; a failed delete is
                        // ignored because the FileOutputStream below truncates the file anyway.
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                    }
                    // 创建目录
                    createFileWithParents(file);
                    // Only one output stream is held at a time, so the previous entry's stream is
                    // closed before the next file is opened.
                    closeQuietly(outputStream);
                    outputStream = new FileOutputStream(file);
                    while (true) {
                        count = zipInputStream.read(buffer, 0, 4096);
                        // A zero-length read is retried once; a second zero is raised as an
                        // IOException, which the outer catch logs and turns into false.
                        if (count == 0) {
                            count = zipInputStream.read(buffer, 0, 4096);
                        }
                        if (count < 0) {
                            break;
                        }
                        if (count == 0) {
                            closeQuietly(outputStream);
                            throw new IOException(StringDecrypter.decrypt(new byte[]{}, 227));
                        }
                        outputStream.write(buffer, 0, count);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            String message = e.getMessage();
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 132), message);
        } finally {
            // Runs on every exit path, early returns included, so the last entry's stream is
            // flushed and both streams are closed.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception e) {
                }
                closeQuietly(outputStream);
            }
            if (zipInputStream != null) {
                closeQuietly(zipInputStream);
            }
        }
        return false;

    }

    /**
     * 删除目录及目录下的所有文件
     *
     * @param file 要删除的文件目录
     */
    public static void deleteRecursively(File file) {
        // Deletes depth-first, because File.delete fails on a non-empty directory; failures are
        // not reported to the caller.
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File file1 : files) {
                    deleteRecursively(file1);
                }
            }
        }
        file.delete();
    }

    /**
     * Make a dir and all parent dirs.
     */
    private static boolean mkdirs(File file) {
        // Walks up to the first existing ancestor, pushing each missing directory, then pops them
        // to create top-down: with /a existing and file /a/b/c, it makes /a/b and then /a/b/c.
        // Once one mkdir fails, the && skips the rest and false is returned.
        try {
            // 创建文件夹
            Stack<File> dirs = new Stack<File>();
            File curFile = file;
            // 以防出现的问题把文件夹全部循环一下
            while (curFile != null && !curFile.exists()) {
                dirs.push(curFile);
                curFile = curFile.getParentFile();
            }
            boolean result = true;
            while (dirs.size() > 0) {
                File dir = dirs.pop();
                result = result && dir.mkdir();
            }
            return result;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Closes {@code closeable}, ignoring any exceptions. Does nothing if {@code closeable} is
     * null.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns at once; the deletion runs later on the work pool, a null or empty path is skipped,
     * and errors are only logged.
     */
    public static void deleteInBackground(final String path) {
        // 异步删除
        ThreadUtils2.executeOnWorkPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        // 加锁 确保删除工作串行
                        synchronized (FileUtils2.class) {
                            FileUtils2.deleteRecursively(new File(path));
                        }
                    }
                } catch (Throwable e) {
                    String message = e.getMessage();
                    LogUtil.logError(StringDecoder.decode(new byte[]{}, 32), message);
                }
            }
        });
    }

    /**
     * Canonical paths resolve .. segments and symbolic links first, and the trailing separator on
     * the prefix keeps /data/out2 from counting as inside /data/out.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.equals(dirPath) || filePath.startsWith(prefix);
    }

    /**
     * An IOException from createNewFile is rethrown, so it reaches unzip's catch and makes
     * extraction return false.
     */
    private static boolean createFileWithParents(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            if (!parent.exists()) {
                //创建父目录
                mkdirs(parent);
            }
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            //去抛出异常
            throw e;
        }
    }
}
