/*
 * Hashes a file's contents or a byte array with a MessageDigest and renders the digest as an
 * uppercase hex string, returning an empty string instead of throwing when hashing fails. It also
 * splits the class loader's string form into entries and offers null-or-empty checks. digestFile
 * streams the file in chunks into the digest, closes the stream, and passes the digest bytes to
 * toHex. Failures are logged through Logs.logErrorWithCause.
 */
package com.vivo.secboxsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class HashUtil {
    /**
     * Reads entries from the text of ClassLoader.toString(), not from a class path API. Returns
     * null when there is no loader or the marker string is absent.
     */
    public static String[] getClassPathEntries() {
        ClassLoader ccl = HashUtil.class.getClassLoader();
        if (ccl == null) {
            return null;
        }
        String classPaths = ccl.toString();
        int index = classPaths.indexOf(StringDecoder.decode(new byte[0], 64));
        if (index != -1) {
            // Keeps the text from the first marker onward. replace strips a literal string,
            // replaceAll strips a regex match, and split cuts on a regex.
            return classPaths.substring(index)
                    .replace(StringDecoder.decode(new byte[0], 43), "")
                    .replaceAll(StringDecrypter.decryptString(new byte[0], 136), "")
                    .split(StringDecrypter.decryptString(new byte[0], 94));
        }
        return null;
    }

    public static boolean isEmptyString(String data) {
        return data == null || data.length() == 0;
    }

    public static boolean isEmptyBytes(byte[] data) {
        return data == null || data.length == 0;
    }

    private static String toHex(byte[] digest) {
        StringBuffer hk = new StringBuffer();
        for (int cv = 0; cv < digest.length; cv++) {
            // Masking with 255 maps the signed byte to 0..255, so byte -1 gives "ff" rather than
            // "ffffffff".
            String ds = Integer.toHexString(digest[cv] & 255);
            // Single-character results, such as byte 10 giving "a", get an extra string appended
            // before them.
            if (ds.length() == 1) {
                hk.append(StringDecrypter.decryptString(new byte[0], 137));
            }
            hk.append(ds);
        }
        return hk.toString().toUpperCase();
    }

    public static String digestFile(File file) {
        // Directories and missing paths return an empty string without logging.
        if (!file.isFile()) {
            return "";
        }
        // A 20480-byte buffer is reused; only the first len bytes of each read are fed to the
        // digest.
        byte[] buffer = new byte[20480];
        FileInputStream is = null;
        MessageDigest messagedigest;
        try {
            try {
                messagedigest = MessageDigest.getInstance(StringDecrypter.decryptString(new byte[0], 194));
                is = new FileInputStream(file);
                while (true) {
                    int len = is.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    messagedigest.update(buffer, 0, len);
                }
            } catch (Exception ex2) {
                Logs.logErrorWithCause(StringDecrypter.decryptString(new byte[0], 189), StringDecrypter.decryptString(new byte[0], 72) + ex2.getMessage(), ex2);
                // null marks a failed read
                messagedigest = null;
            }
        } catch (Throwable t) {
            // This reached only for Errors, since the inner catch takes every Exception; the
            // stream is closed before rethrowing.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex3) {
                    Logs.logErrorWithCause(StringDecoder.decode(new byte[0], 90), StringDecoder.decode(new byte[0], 245) + ex3.getMessage(), ex3);
                }
            }
            throw t;
        }
        // The failure path closes the stream if it was opened and returns an empty string.
        if (messagedigest == null) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex3) {
                    Logs.logErrorWithCause(StringDecrypter.decryptString(new byte[0], 165), StringDecrypter.decryptString(new byte[0], 240) + ex3.getMessage(), ex3);
                }
            }
            return "";
        }
        try {
            // The stream is non-null here, because messagedigest survives only when the whole read
            // loop finished.
            is.close();
        } catch (IOException ex) {
            Logs.logErrorWithCause(StringDecrypter.decryptString(new byte[0], 233), StringDecrypter.decryptString(new byte[0], 3) + ex.getMessage(), ex);
        }
        return toHex(messagedigest.digest());
    }

    /**
     * One-shot hash of an in-memory array. Any exception is logged and yields an empty string.
     */
    public static String digestBytes(byte[] bytes) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance(StringDecrypter.decryptString(new byte[0], 209));
            messagedigest.update(bytes);
            return toHex(messagedigest.digest());
        } catch (NoSuchAlgorithmException e) {
            Logs.logErrorWithCause(StringDecrypter.decryptString(new byte[0], 134), StringDecrypter.decryptString(new byte[0], 133) + e.getMessage(), e);
        } catch (Exception ex) {
            Logs.logErrorWithCause(StringDecrypter.decryptString(new byte[0], 72), StringDecoder.decode(new byte[0], 143) + ex.getMessage(), ex);
        }
        return "";
    }
}
