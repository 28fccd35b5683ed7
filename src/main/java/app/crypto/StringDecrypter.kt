package app.crypto

import android.util.Base64 as Base64Decoder

object StringDecrypter {
    /** Base64-decodes [src] and decrypts the result with key [i]. */
    @JvmStatic
    fun decryptString(src: ByteArray, i: Int): String {
        // Flag 0 is Base64.DEFAULT, and malformed input makes decode throw
        // IllegalArgumentException before decryption runs.
        return StringDecoder.decrypt(Base64Decoder.decode(src, 0), i);
    }

    @JvmStatic
    fun decode(src: ByteArray, i: Int): String = StringDecoder.decode(src, i)

    @JvmStatic
    fun decrypt(src: ByteArray, i: Int): String = StringDecoder.decrypt(src, i)

    @JvmStatic
    fun s(src: ByteArray, i: Int): String = StringDecoder.s(src, i)
}
