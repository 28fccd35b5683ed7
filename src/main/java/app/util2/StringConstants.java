/*
 * Holds string constants that a static initializer fills once, when the class is first used, by
 * passing each encoded byte array to StringDecoder.decode with its own key number.
 * ChannelInfo.withPrefix reads channelPrefix.
 */
package app.util2;

public class StringConstants {
    // Undoes the chained XOR that hides the stored string bytes.
    public static byte[] xorDecode(byte[] data, Integer key) {
        for (int i = data.length - 1; i > 0; i--) {
            data[i] = (byte) (data[i] ^ data[i - 1]);
        }
        data[0] = (byte) (data[0] ^ key.intValue());
        return data;
    }

    static {
        byte[] primaryBytes = {};
        keyPrimary = app.crypto.StringDecoder.decode(primaryBytes, 0);
        byte[] secondaryBytes = {};
        keySecondary = app.crypto.StringDecoder.decode(secondaryBytes, 38);
        byte[] tertiaryBytes = {};
        keyTertiary = app.crypto.StringDecoder.decode(tertiaryBytes, 159);
        byte[] discardedBytes = {};
        defaultChannel = app.crypto.StringDecoder.decode(discardedBytes, 132);
        byte[] prefixBytes = {};
        channelPrefix = app.crypto.StringDecoder.decode(prefixBytes, 112);
        byte[] discardedBytes2 = {};
        app.crypto.StringDecoder.decode(discardedBytes2, 112);
        byte[] quaternaryBytes = {};
        keyQuaternary = app.crypto.StringDecoder.decode(quaternaryBytes, 46);
        byte[] quinaryBytes = {};
        keyQuinary = app.crypto.StringDecoder.decode(quinaryBytes, 143);
        byte[] senaryBytes = {};
        keySenary = app.crypto.StringDecoder.decode(senaryBytes, 84);
        byte[] discardedBytes3 = {};
        app.crypto.StringDecoder.decode(discardedBytes3, 90);
    }

    public static final String keyPrimary;

    public static final String keySenary;

    public static final String keySecondary;

    public static final String keyQuaternary;

    public static final String keyQuinary;

    public static final String channelPrefix;

    public static final String defaultChannel;

    public static final String keyTertiary;
}
