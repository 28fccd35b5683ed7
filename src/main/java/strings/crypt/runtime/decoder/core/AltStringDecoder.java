package strings.crypt.runtime.decoder.core;

import app.crypto.StringDecoder;

/** Another name of the hidden-literal helper: see {@link StringDecoder}. */
public final class AltStringDecoder {

    public static String decode(byte[] data, int key) {
        return StringDecoder.decode(data, key);
    }
}
