package app.crypto

import app.crypto.codec.Base64Decoder

object StringDecrypter {
    /** Base64-decodes [src] and decrypts the result with key [i]. */
    @JvmStatic
    fun decryptString(src: ByteArray, i: Int): String {
        // Decryption runs on the decoded bytes, so decoding must come first.
        return StringDecoder.decrypt(Base64Decoder.decode(src, 0), i);
    }
}
