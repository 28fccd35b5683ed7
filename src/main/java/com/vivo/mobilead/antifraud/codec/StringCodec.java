/*
 * Provides static text helpers: null-tolerant emptiness and equality checks, an id made from the
 * current time and a random number, and a byte codec. In the codec, toInvertedHex flips every bit
 * of a string's bytes and writes each byte as hex, and decode parses hex pairs back into bytes and
 * flips them again. Both directions share invertBytes, and both use the platform default charset
 * when turning text into bytes and back.
 */
package com.vivo.mobilead.antifraud.codec;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public final class StringCodec
{
    public static String generateId()
    {
        // Formats the current epoch milliseconds and a random int in 0..99999 under a fixed
        // locale, so the digits do not change with the device locale. Two calls in the same
        // millisecond can still give the same id if their random parts match.
        return String.format(Locale.CHINA, StringDecrypter.decryptString(new byte[] {}, 238), new Object[] { Long.valueOf(System.currentTimeMillis()), Integer.valueOf(new Random().nextInt(100000)) });
    }

    private static String randomLetters(int length)
    {
        char[] ch = new char[length];
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            // lowercase ASCII letter 'a'..'z'
            ch[i] = (char) (random.nextInt(26) + 97);
        }
        return new String(ch);
    }

    // Inverts every byte of the text and returns the result as lowercase hex.
    private static String toInvertedHex(String text)
    {
        byte[] inverted = invertBytes(text.getBytes());
        StringBuilder hex = new StringBuilder(inverted.length << 1);
        for (byte b : inverted) {
            // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255. For example, 'A'
            // (0x41) inverts to -66, which becomes 190 and prints as be.
            int i = b;
            while (i < 0) {
                i += 256;
            }
            // Values below 16 print as a single hex digit, so the decoder's string is appended
            // before that digit.
            if (i < 16) {
                hex.append(StringDecoder.decodeString(new byte[] { -83 }, 157));
            }
            hex.append(Integer.toString(i, 16));
        }
        return hex.toString();
    }

    private static String trim(String text)
    {
        return text == null ? null : text.trim();
    }

    private static String nullToEmpty(String text)
    {
        return text == null ? "" : text;
    }

    private static String toHex(byte[] bytes)
    {
        StringBuilder hex = new StringBuilder(bytes.length << 1);
        for (byte b : bytes) {
            int i = b;
            while (i < 0) {
                i += 256;
            }
            if (i < 16) {
                hex.append(StringDecrypter.decryptString(new byte[] {}, 144));
            }
            hex.append(Integer.toString(i, 16));
        }
        return hex.toString();
    }

    public static boolean isEmpty(String text)
    {
        return (text == null) || text.isEmpty();
    }

    private static boolean isBlank(String text)
    {
        // Trims before checking, so null, an empty string and whitespace-only text all count as
        // blank.
        return isEmpty(text == null ? null : text.trim());
    }

    public static boolean isNotEmpty(String text)
    {
        return !isEmpty(text);
    }

    private static boolean isNotBlank(String text)
    {
        return !isBlank(text);
    }

    public static boolean equals(String a, String b)
    {
        // TextUtils.equals treats two nulls as equal, and null against non-null as unequal.
        return TextUtils.equals(a, b);
    }

    // Reverses toInvertedHex: parses the hex and inverts every byte back.
    public static String decode(String text)
    {
        return new String(invertBytes(hexToBytes(text)));
    }

    private static byte[] invertBytes(byte[] bytes)
    {
        byte[] inverted = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // XOR with all ones flips every bit, so applying it twice gives back the input; 0x41
            // becomes 0xBE and back again.
            inverted[i] = ((byte)(bytes[i] ^ 0xFFFFFFFF));
        }
        return inverted;
    }

    private static byte[] hexToBytes(String text)
    {
        byte[] bytes = text.getBytes();
        int length = bytes.length;
        byte[] asciiBytes = new byte[length / 2];
        // Reads two characters per byte, so the text must have an even length and contain only hex
        // digits. An odd length makes the last two-character read go out of bounds, and a non-hex
        // pair makes parseInt throw.
        for (int i = 0; i < length; i += 2)
        {
            String temp = new String(bytes, i, 2);
            // parseInt yields 0..255, and the cast wraps anything above 127 to a negative value:
            // be gives 190, which is stored as -66.
            asciiBytes[(i / 2)] = ((byte)Integer.parseInt(temp, 16));
        }
        return asciiBytes;
    }
}
