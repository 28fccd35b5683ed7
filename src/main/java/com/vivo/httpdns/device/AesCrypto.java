/*
 * Encrypts and decrypts strings with a symmetric cipher, passing the ciphertext around as Base64
 * text. Both directions build the IV from the bytes of the iv string and the key from the raw
 * bytes of the key string through buildKey. Decryption therefore needs the same iv and key strings
 * that were used to encrypt. encrypt's Base64 output is the input decrypt expects. If the key or
 * IV byte lengths do not suit the cipher, init throws.
 */
package com.vivo.httpdns.device;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class AesCrypto {
    public static final String constantC = null;
    public static final String constantD = null;
    public static final String constantE = null;
    private static final String constantA = null;
    private static final String constantB = null;

    public static String decrypt(String encryptedData, String iv, String key) throws Exception {
        byte[] decodedData = Base64.decode(encryptedData, Base64.DEFAULT);

        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        SecretKey keySpec = buildKey(key);

        Cipher cipher = Cipher.getInstance(StringDecrypter.decryptString(new byte[]{}, 111));
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        byte[] decrypted = cipher.doFinal(decodedData);
        // Bytes become text with the platform default charset, which plainData.getBytes() in
        // encrypt also uses.
        return new String(decrypted);
    }

    public static String encrypt(String plainData, String iv, String key) throws Exception {
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        SecretKey keySpec = buildKey(key);

        Cipher cipher = Cipher.getInstance(StringDecrypter.decryptString(new byte[]{}, 145));
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

        byte[] encrypted = cipher.doFinal(plainData.getBytes());
        // Base64.DEFAULT wraps the output in lines, and decoding with DEFAULT in decrypt accepts
        // those line breaks.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    public static SecretKey buildKey(String keyString) throws NoSuchAlgorithmException {
        byte[] bytes = keyString.getBytes();
        // The key bytes are used as they are, with no hashing or padding, so their count sets the
        // key size.
        return new SecretKeySpec(bytes, StringDecoder.decryptString(new byte[]{}, 1));
    }
}
