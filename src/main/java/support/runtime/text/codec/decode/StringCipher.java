package support.runtime.text.codec.decode;

import app.crypto.StringDecoder;

/** Another name of the hidden-literal helper: see {@link StringDecoder}. */
public final class StringCipher {

    public static String decodeString(byte[] data, int key) {
        return StringDecoder.decode(data, key);
    }
}
