/*
 * Encrypts and decrypts strings with a JDK Cipher. padKey turns the string key into 16 bytes, and
 * those same bytes serve as both the secret key and the IV in each direction, so a result decrypts
 * only with the same key string. encryptToBase64 and decrypt wrap the byte methods with Android
 * Base64 in NO_WRAP mode. Failures come back as an empty string or null rather than as exceptions.
 */
package app.util2;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class AesCipher {
    public static Charset charset = Charset.forName(StringDecrypter.decryptString(new byte[0], 108));

    static {
        StringDecoder.decodeString(new byte[0], 68);
        StringDecrypter.decryptString(new byte[0], 153);
    }

    public static String encryptToBase64(String data, String key) {
        byte[] encrypted = encrypt(data, key);
        if (encrypted != null) {
            return new String(Base64.encode(encrypted, Base64.NO_WRAP));
        }
        // Reached only when encrypt returned null, which happens when it caught a Throwable.
        return "";
    }

    public static byte[] encrypt(String plainText, String key) {
        try {
            byte[] keyBytes = padKey(key);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, StringDecoder.decodeString(new byte[0], 252));
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(new byte[0], 28));
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(keyBytes));
            return cipher.doFinal(plainText.getBytes(charset));
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Always returns exactly 16 bytes: the first 16 bytes of the key in the shared charset, with
     * any missing positions filled with 48. For example "abc" gives a, b, c followed by thirteen
     * '0' bytes, and a 20-byte key is cut to its first 16.
     */
    public static byte[] padKey(String key) {
        byte[] raw = key.getBytes(charset);
        byte[] keyBytes = new byte[16];
        for (int i = 0; i < 16; i++) {
            if (raw.length > i) {
                keyBytes[i] = raw[i];
            } else {
                keyBytes[i] = 48; // 填充 '0'
            }
        }
        return keyBytes;
    }

    public static String decrypt(String encryptedData, String key) {
        String ret = "";
        // Null or empty input returns "" without touching the cipher.
        if (TextUtils.isEmpty(encryptedData)) {
            return ret;
        }
        try {
            byte[] encrypted = Base64.decode(encryptedData.getBytes(), Base64.NO_WRAP);
            if (encrypted == null) {
                return ret;
            }
            byte[] decrypted = decryptBytes(encrypted, key);
            // The plaintext was encoded with the shared charset, but this String constructor uses
            // the platform default charset.
            return decrypted == null ? ret : new String(decrypted);
        } catch (Exception e) {
            return ret;
        }
    }

    public static byte[] decryptBytes(byte[] encryptedData, String key) {
        try {
            byte[] keyBytes = padKey(key);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, StringDecoder.decodeString(new byte[0], 87));
            Cipher cipher = Cipher.getInstance(StringDecrypter.decryptString(new byte[0], 117));
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(keyBytes));
            return cipher.doFinal(encryptedData);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
