/*
 * Finds a file with a decoded name inside the directories listed in the class loader's text form,
 * then reports its size or a hex digest of its contents. findClassPathFile gets the directory list
 * from getClassPathEntries, which parses the loader's toString output, and returns the first
 * directory that holds the file. getFileHash passes that file through computeDigest and toHex, and
 * getFileSize reads its length. Nothing is cached, so each public call parses the loader text and
 * searches again, and any failure becomes an empty string or -1.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * 类路径文件摘要计算工具类
 */
public class ClassPathFileDigest {

    private ClassPathFileDigest() {
    }

    /**
     * 在类路径列表中查找文件
     *
     * @return 找到的文件，找不到则返回 null
     */
    private static File findClassPathFile() {
        // An exception while parsing or checking files ends the search with null, the same result
        // as when no entry holds the file.
        try {
            String[] classPaths = getClassPathEntries();
            if (classPaths != null) {
                for (String path : classPaths) {
                    if (!TextUtils.isEmpty(path)) {
                        // Each entry is trimmed before use because splitting the loader text can
                        // leave spaces around a path; entries are tried in list order and the
                        // first one whose directory contains the file wins.
                        File file = new File(path.trim(), StringDecrypter.decryptString(new byte[]{}, 100));
                        if (file.exists()) {
                            return file;
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    /**
     * 从类加载器的描述信息中解析路径列表
     *
     * @return 路径列表
     */
    private static String[] getClassPathEntries() {
        ClassLoader classLoader = ClassPathFileDigest.class.getClassLoader();
        if (classLoader == null) {
            return null;
        }

        String classLoaderInfo = classLoader.toString();
        // The loader description is kept from the first match of a decoded marker onward; without
        // that marker no entries are returned and every lookup finds nothing.
        int index = classLoaderInfo.indexOf(StringDecrypter.decryptString(new byte[]{}, 157));
        if (index != -1) {
            String pathList = classLoaderInfo.substring(index);
            // One literal replace and one regular-expression replaceAll strip decoded pieces from
            // the text, and the rest is then split on a decoded separator into path entries.
            pathList = pathList.replace(StringDecoder.decode(new byte[]{}, 160), "");
            pathList = pathList.replaceAll(StringDecoder.decode(new byte[]{}, 127), "");
            return pathList.split(StringDecoder.decode(new byte[]{}, 180));
        }

        return null;
    }

    /**
     * 获取文件哈希值
     *
     * @return 哈希值
     */
    public static String getFileHash() {
        try {
            File file = findClassPathFile();
            if (file != null) {
                return computeDigest(file);
            }
        } catch (Throwable ignore) {
        }

        // An empty string means either no file was found or the digest failed, because
        // computeDigest also returns empty for a non-file or a read error.
        return "";
    }

    /**
     * 获取文件大小
     *
     * @return 文件大小
     */
    public static long getFileSize() {
        try {
            File file = findClassPathFile();
            if (file != null) {
                return file.length();
            }
        } catch (Throwable ignore) {
        }

        // -1 marks a missing file, so callers can tell it apart from an existing empty file, whose
        // length is 0.
        return -1;
    }

    /**
     * 计算文件的摘要
     *
     * @param file Java文件操作对象
     * @return 十六进制摘要字符串
     */
    private static String computeDigest(File file) {
        // 如果传入的是非文件，则直接返回空字符串
        if (file == null || !file.isFile()) {
            return "";
        }

        int len;
        // A 20 KB buffer is reused for every read, and only the len bytes actually read are passed
        // to the digest, so a short final read adds no old bytes.
        byte[] buffer = new byte[20480];
        MessageDigest digest;
        FileInputStream in = null;
        try {
            // The algorithm name is decoded when the method runs; an unknown name throws here and
            // the catch below returns an empty string.
            digest = MessageDigest.getInstance(StringDecrypter.decryptString(new byte[]{}, 103));
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            return "";
        } finally {
            // The stream is closed on every path, including the early return from the catch, and
            // an error on close is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }

        return toHex(digest.digest());
    }

    /**
     * 将byte数组转换为16进制字符串
     *
     * @param b byte数组
     * @return 16进制字符串
     */
    private static String toHex(byte[] b) {
        if (b == null || b.length <= 0) {
            return "";
        }

        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF maps the signed byte to 0..255, so byte -1 becomes "ff" and not
            // the sign-extended "ffffffff".
            String s = Integer.toHexString(b[i] & 0xFF);
            // The decoded prefix is added only before one-character results: byte 10 gives "a" and
            // gets the prefix, while byte 171 gives "ab" and does not.
            if (s.length() == 1) {
                stringBuffer.append(StringDecoder.decode(new byte[]{}, 18));
            }
            stringBuffer.append(s);
        }

        return stringBuffer.toString().toUpperCase();
    }
}
