/*
 * Hashes the string's bytes with a MessageDigest whose algorithm name is decoded at runtime, and
 * returns the digest as lower-case hex with two characters per byte.
 */
package com.vivo.mobilead.http;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.crypto.StringDecoder;

public class HexDigestUtils {

    public static final String hexDigest(String value) throws NoSuchAlgorithmException {
        final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        byte[] source;
        try {

            source = value.getBytes();
            // If the platform lacks the decoded algorithm, getInstance throws
            // NoSuchAlgorithmException, which the catch below passes on to the caller.
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{-108, -48, -27}, 217));
            digest.update(source);
            final byte[] data = digest.digest();

            final int l = data.length;

            final char[] out = new char[l << 1];
            // two characters form the hex value.
            for (int i = 0, j = 0; i < l; i++) {
                // The high nibble comes first. A byte of -85 (0xAB) gives (0xF0 & -85) >>> 4 = 10,
                // so 'A', and then 0x0B gives 'B'. The toLowerCase at the end turns the upper-case
                // table's output into "ab".
                out[j++] = DIGITS_LOWER[(0xF0 & data[i]) >>> 4];
                out[j++] = DIGITS_LOWER[0x0F & data[i]];
            }
            return new String(out).toLowerCase();
        } catch (Exception e) {
            throw e;
        }

    }
}
