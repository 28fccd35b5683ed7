package app.crypto;

/** Another name of the hidden-literal helper: see {@link StringDecoder}. */
public final class oOOO0O_2 {

    public static String ooooOO(byte[] data, int key) {
        return StringDecoder.decode(data, key);
    }
}
