/*
 * Converts strings to and from Base64 text, using the platform default charset both ways; decode
 * returns "" when Base64Codec gives null.
 */
package app.util2;

public final class StringCodec {
    public static String encode(String value) {
        byte[] bytes = value.getBytes();
        return Base64Codec.encode(bytes);
    }

    public static String decode(String value) {
        byte[] bytes = Base64Codec.decode(value);
        if (bytes != null) {
            return new String(bytes);
        }
        return "";
    }
}
