package analytics.support.text.codec.encoded;

import app.crypto.StringDecoder;

/** Another name of the hidden-literal helper: see {@link StringDecoder}. */
public final class EncodedStringReader {

    public static String decode(byte[] data, int key) {
        return StringDecoder.decode(data, key);
    }
}
