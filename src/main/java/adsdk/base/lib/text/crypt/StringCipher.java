package adsdk.base.lib.text.crypt;

import app.crypto.StringDecoder;

/** Another name of the hidden-literal helper: see {@link StringDecoder}. */
public final class StringCipher {

    public static String decrypt(byte[] data, int key) {
        return StringDecoder.decode(data, key);
    }
}
