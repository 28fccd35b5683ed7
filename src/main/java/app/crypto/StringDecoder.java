package app.crypto;

import java.util.Arrays;

/**
 * Answers every hidden-literal call. It decodes nothing: the same bytes and key give the same
 * placeholder, made from the key number and, when there are bytes, a hash of them.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, int key) {
        if (data == null || data.length == 0) {
            return "s" + key;
        }
        return "s" + key + "_" + Integer.toHexString(Arrays.hashCode(data));
    }

    public static String decodeString(byte[] data, int key) {
        return decode(data, key);
    }

    public static String decryptString(byte[] data, int key) {
        return decode(data, key);
    }

    public static String decrypt(byte[] data, int key) {
        return decode(data, key);
    }

    public static String s(byte[] data, int key) {
        return decode(data, key);
    }
}
