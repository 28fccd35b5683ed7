package stringguard.runtime.core.codec.decode;

import app.crypto.StringDecoder;

/** Another name of the hidden-literal helper: see {@link StringDecoder}. */
public final class StringDecryptor {

    public static String decryptString(byte[] data, int key) {
        return StringDecoder.decode(data, key);
    }
}
