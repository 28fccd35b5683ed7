/*
 * Shared I/O helpers for the cache: emptying a directory tree, closing streams while dropping
 * checked exceptions, and reading a whole file as text in one fixed charset.
 */
package com.vivo.mobilead.cache2;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * I/O流 工具类
 *
 */
public final class IoUtils {

    /**
     * LineReader's constructor rejects any charset other than this one, and readFileAsString
     * decodes with it.
     */
    public static final Charset CHARSET = Charset.forName(StringDecoder.decode(new byte[]{}, 42));

    static {
        Charset.forName(StringDecrypter.decrypt(new byte[]{}, 207));
    }

    /**
     * Recursively delete everything in {@code dir}.
     */
    public static void deleteContents(File dir) throws IOException {
        // A null result means dir is not a readable directory. Subdirectories are emptied before
        // their own delete, dir itself is kept, and the first failed delete stops the walk.
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException(StringDecrypter.decrypt(new byte[]{}, 182) + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException(StringDecoder.decode(new byte[]{}, 245) + file);
            }
        }
    }

    /**
     * Closes 'closeable', ignoring any checked exceptions. Does nothing if 'closeable' is null.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                // Unchecked exceptions from close propagate; only checked ones are dropped.
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeQuietly(Closeable first, Closeable second) {
        // second is still closed when closing first throws a checked exception, but not when it
        // throws a runtime one.
        closeQuietly(first);
        closeQuietly(second);
    }

    /** The file's text, in the charset of the cache's journal. */
    public static String readFileAsString(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), CHARSET);
    }
}
