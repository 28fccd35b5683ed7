/*
 * Stand-in for the union SDK's file helpers.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * File helpers that swallow failures: closeQuietly ignores close errors, copyToFile logs its error
 * and closes the input only when asked, delete removes a tree depth-first, and digest returns
 * null.
 */
public class FileUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void copyToFile(InputStream in, File file, boolean closeInput) {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            LOG.e("FileUtils", "copy to " + file, e);
        } finally {
            if (closeInput) {
                closeQuietly(in);
            }
        }
    }

    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The file's digest in lower-case hex under the algorithm, null when it can't be read. */
    public static String digest(File file, String algorithm) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                md.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
