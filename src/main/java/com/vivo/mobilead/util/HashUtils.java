/*
 * Produces hex digest strings and random identifiers. toDigestHex hashes bytes with a
 * MessageDigest whose algorithm name comes from StringDecrypter. digestString, randomHash and
 * shortRandomId feed it text, with the last two hashing a fresh UUID. randomUuidNoDash and
 * generateUniqueId work on UUID text directly.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class HashUtils {
    public static String toDigestHex(byte[] bytes) {
        StringBuffer hexString = new StringBuffer();
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecrypter.decryptString(new byte[]{}, 189));
            digest.update(bytes);
            byte[] messageDigest = digest.digest();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 255 turns signed bytes into 0..255. One-digit hex results get a
                // fixed prefix so that every byte adds the same width.
                String shaHex = Integer.toHexString(messageDigest[i] & 255);
                if (shaHex.length() < 2) {
                    shaHex = StringDecrypter.decryptString(new byte[]{}, 227) + shaHex;
                }
                hexString.append(shaHex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hexString.toString();
    }

    public static String digestString(String src) {
        // getBytes uses the platform default charset, and a null src throws NullPointerException.
        return toDigestHex(src.getBytes());
    }

    public static String randomHash() {
        return digestString(UUID.randomUUID().toString());
    }

    public static String shortRandomId() {
        String id = randomHash();
        if (TextUtils.isEmpty(id)) {
            return id;
        }
        // Keeps at most the first 16 characters; an empty digest from a failed hash is returned as
        // is.
        if (id.length() >= 16) {
            return id.substring(0, 16);
        }
        return id;
    }

    public static String randomUuidNoDash() {
        return UUID.randomUUID().toString().replaceAll(StringDecrypter.decryptString(new byte[]{}, 171), "");
    }

    public static String generateUniqueId() {
        // The result is the current epoch milliseconds, a fixed separator, and a dashless UUID.
        return System.currentTimeMillis() + StringDecoder.decodeString(new byte[]{75}, 20) + randomUuidNoDash();
    }
}
