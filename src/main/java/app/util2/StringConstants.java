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
        keyPrimary = new String(xorDecode(primaryBytes, (Integer) 0));
        byte[] secondaryBytes = {};
        keySecondary = new String(xorDecode(secondaryBytes, (Integer) 38));
        byte[] tertiaryBytes = {};
        keyTertiary = new String(xorDecode(tertiaryBytes, (Integer) 159));
        byte[] discardedBytes = {};
        new String(xorDecode(discardedBytes, (Integer) 132));
        byte[] prefixBytes = {};
        channelPrefix = new String(xorDecode(prefixBytes, (Integer) 112));
        byte[] discardedBytes2 = {};
        new String(xorDecode(discardedBytes2, (Integer) 112));
        byte[] quaternaryBytes = {};
        keyQuaternary = new String(xorDecode(quaternaryBytes, (Integer) 46));
        byte[] quinaryBytes = {};
        keyQuinary = new String(xorDecode(quinaryBytes, (Integer) 143));
        byte[] senaryBytes = {};
        keySenary = new String(xorDecode(senaryBytes, (Integer) 84));
        byte[] discardedBytes3 = {};
        new String(xorDecode(discardedBytes3, (Integer) 90));
    }

    public static final String keyPrimary;

    public static final String keySenary;

    public static final String keySecondary;

    public static final String keyQuaternary;

    public static final String keyQuinary;

    public static final String channelPrefix;

    public static final String keyTertiary;
}
