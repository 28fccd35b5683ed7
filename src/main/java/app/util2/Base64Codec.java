/*
 * Implements standard Base64 with the '+' and '/' alphabet and '=' padding, using two tables built
 * once in the static block. encodeTable maps a 6-bit value to its character, and decodeTable maps
 * a character below 128 to its 6-bit value or to -1. encode walks the input three bytes at a time
 * and pads a trailing one or two bytes. decode removes whitespace, decodes the full quadruples,
 * then handles the last quadruple separately because it may carry padding. Malformed input makes
 * decode return null instead of throwing.
 */
package app.util2;

public final class Base64Codec {
    public static final char[] encodeTable;
    public static final byte[] decodeTable;

    static {
        // decodeTable starts as all -1, so any character not set below, '=' included, fails
        // isValidChar. Then 'A'-'Z' map to 0-25, 'a'-'z' to 26-51, '0'-'9' to 52-61, '+' to 62 and
        // '/' to 63.
        decodeTable = new byte[128];
        encodeTable = new char[64];
        int i;
        for (i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }
        for (i = 65; i <= 90; i++) {
            decodeTable[i] = (byte) (i - 65);
        }
        for (i = 97; i <= 122; i++) {
            decodeTable[i] = (byte) ((i - 97) + 26);
        }
        for (i = 48; i <= 57; i++) {
            decodeTable[i] = (byte) ((i - 48) + 52);
        }
        decodeTable[43] = (byte) 62;
        decodeTable[47] = (byte) 63;
        // encodeTable is the inverse of those ranges; for example index 27 holds 'b' and index 53
        // holds '1'.
        for (i = 0; i <= 25; i++) {
            encodeTable[i] = (char) (65 + i);
        }
        i = 0;
        int j = 26;
        while (j <= 51) {
            encodeTable[j] = (char) (97 + i);
            j++;
            i++;
        }
        j = 52;
        i = 0;
        while (j <= 61) {
            encodeTable[j] = (char) (48 + i);
            j++;
            i++;
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    public static boolean isWhitespace(char c) {
        if (c == ' ' || c == '\r' || c == '\n' || c == '\t') {
            return true;
        }
        return false;
    }

    public static boolean isPadding(char c) {
        if (c == '=') {
            return true;
        }
        return false;
    }

    public static boolean isValidChar(char c) {
        // Characters at or above 128 are rejected before indexing, so the 128-entry table is never
        // indexed out of bounds.
        return c >= 128 ? false : decodeTable[c] != (byte) -1;
    }

    public static String encode(byte[] in) {
        if (in == null) {
            return null;
        }
        int i;
        // The length is counted in bits. Each full 24-bit group becomes four characters, and a
        // leftover of 8 or 16 bits becomes one more padded group. For example, 5 bytes is 40 bits:
        // one full group plus a remainder of 16, giving 8 output characters.
        int ibitWorkArea = in.length * 8;
        if (ibitWorkArea == 0) {
            return "";
        }
        int remainder = ibitWorkArea % 24;
        int dataLength = ibitWorkArea / 24;
        char[] out = new char[((remainder != 0 ? dataLength + 1 : dataLength) * 4)];
        int inWorkIndex = 0;
        int outIndex = 0;
        // Each three-byte group is split into four 6-bit values: the top 6 bits of b0; the low 2
        // bits of b0 with the top 4 of b1; the low 4 bits of b1 with the top 2 of b2; and the low
        // 6 bits of b2.
        for (i = 0; i < dataLength; i++) {
            byte b1 = in[inWorkIndex + 1];
            byte b2 = in[inWorkIndex + 2];
            byte val1 = (byte) (b1 & 15);
            byte val2 = (byte) (in[inWorkIndex] & 3);
            byte b0 = in[inWorkIndex];
            // shift without the sign extension of negative bytes
            int val0 = (b0 & Byte.MIN_VALUE) == 0 ? b0 >> 2 : (b0 >> 2) ^ 192;
            // The XOR masks clear the bits that sign extension fills in. For example, byte 0x80
            // shifted right by 4 is 0xFFFFFFF8, and XOR 240 followed by the byte cast leaves 8.
            b1 = (byte) ((b1 & Byte.MIN_VALUE) == 0 ? b1 >> 4 : (b1 >> 4) ^ 240);
            b2 = (byte) ((b2 & Byte.MIN_VALUE) == 0 ? b2 >> 6 : (b2 >> 6) ^ 252);
            int outWorkIndex = outIndex + 1;
            out[outIndex] = encodeTable[(byte) val0];
            outIndex = outWorkIndex + 1;
            out[outWorkIndex] = encodeTable[(val2 << 4) | b1];
            outWorkIndex = outIndex + 1;
            out[outIndex] = encodeTable[(val1 << 2) | b2];
            inWorkIndex += 3;
            outIndex = outWorkIndex + 1;
            // The last character comes from the third byte of the group, read at inWorkIndex - 1
            // because the index has already moved on by 3.
            out[outWorkIndex] = encodeTable[in[inWorkIndex - 1] & 63];
        }
        byte b0;
        // A remainder of 8 means one byte is left: its top 6 bits and its low 2 bits shifted up
        // form two characters, followed by "==". For example the single byte 77 gives "TQ==". A
        // remainder of 16 means two bytes are left, giving three characters and one '='.
        switch (remainder) {
            case 8: {
                byte val2 = (byte) (in[inWorkIndex] & 3);
                b0 = in[inWorkIndex];

                i = (b0 & Byte.MIN_VALUE) == 0 ? b0 >> 2 : (b0 >> 2) ^ 192;

                int outWorkIndex = outIndex + 1;
                out[outIndex] = encodeTable[(byte) i];
                outIndex = outWorkIndex + 1;
                out[outWorkIndex] = encodeTable[val2 << 4];
                out[outIndex] = '=';
                out[outIndex + 1] = '=';
                break;
            }
            case 16: {
                b0 = in[inWorkIndex];
                byte b1 = in[inWorkIndex + 1];
                byte val2 = (byte) (b1 & 15);
                byte val1 = (byte) (b0 & 3);

                i = (b0 & Byte.MIN_VALUE) == 0 ? b0 >> 2 : (b0 >> 2) ^ 192;

                int val0 = i;

                if ((b1 & Byte.MIN_VALUE) != 0) {
                    b0 = (byte) ((b1 >> 4) ^ 240);
                } else {
                    b0 = (byte) (b1 >> 4);
                }

                int outWorkIndex = outIndex + 1;
                out[outIndex] = encodeTable[(byte) val0];
                outIndex = outWorkIndex + 1;
                out[outWorkIndex] = encodeTable[(val1 << 4) | b0];
                out[outIndex] = encodeTable[val2 << 2];
                out[outIndex + 1] = '=';
                break;
            }
        }
        return new String(out);
    }

    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        char[] base64Data = encoded.toCharArray();
        // Whitespace is removed in place from the array returned by toCharArray, so the caller's
        // string is untouched. The remaining length must then be a multiple of 4; input that is
        // empty or only whitespace yields an empty array.
        int len = removeWhitespace(base64Data);
        if (len % 4 != 0) {
            return null;
        }
        int numberQuadruple = len / 4;
        if (numberQuadruple == 0) {
            return new byte[0];
        }
        byte[] decodedData;
        byte b0;
        byte b1;
        byte b2;
        byte b3;
        char d0;
        char d1;
        char d2;
        char d3;
        int i = 0;

        // The buffer is sized for full quadruples; when the last quadruple is padded, the result
        // is copied into a shorter array.
        decodedData = new byte[(numberQuadruple * 3)];
        int encodedIndex = 0;
        int dataIndex = 0;
        // Every quadruple except the last must consist only of alphabet characters, so an '=' in
        // any earlier group makes decode return null.
        for (; i < numberQuadruple - 1; i++) {
            d0 = base64Data[encodedIndex];
            encodedIndex++;
            if (!isValidChar(d0)) {
                return null;
            }
            d1 = base64Data[encodedIndex];
            encodedIndex++;
            if (!isValidChar(d1)) {
                return null;
            }
            d2 = base64Data[encodedIndex];
            encodedIndex++;
            if (!isValidChar(d2)) {
                return null;
            }
            d3 = base64Data[encodedIndex];
            encodedIndex++;
            if (!isValidChar(d3)) {
                return null;
            }
            b0 = decodeTable[d0];
            b1 = decodeTable[d1];
            b2 = decodeTable[d2];
            b3 = decodeTable[d3];
            // Rebuilds three bytes from four 6-bit values. Because decodeTable entries here are 0
            // to 63, b1 >> 4 and b2 >> 2 never sign-extend.
            decodedData[dataIndex] = (byte) ((b0 << 2) | (b1 >> 4));
            dataIndex++;
            decodedData[dataIndex] = (byte) (((b1 & 15) << 4) | ((b2 >> 2) & 15));
            dataIndex++;
            decodedData[dataIndex] = (byte) (b3 | (b2 << 6));
            dataIndex++;
        }

        // last quadruple may carry '=' padding
        d0 = base64Data[encodedIndex];
        d1 = base64Data[encodedIndex + 1];
        if (!isValidChar(d0) || !isValidChar(d1)) {
            return null;
        }
        b0 = decodeTable[d0];
        b1 = decodeTable[d1];
        d2 = base64Data[encodedIndex + 2];
        d3 = base64Data[encodedIndex + 3];
        if (isValidChar(d2) && isValidChar(d3)) {
            b2 = decodeTable[d2];
            b3 = decodeTable[d3];
            decodedData[dataIndex] = (byte) ((b0 << 2) | (b1 >> 4));
            decodedData[dataIndex + 1] = (byte) (((b1 & 15) << 4) | ((b2 >> 2) & 15));
            decodedData[dataIndex + 2] = (byte) (b3 | (b2 << 6));
            return decodedData;
        }
        if (isPadding(d2) && isPadding(d3)) {
            // With "==" only one byte is encoded, so the low 4 bits of the second value must be
            // zero. For example "TQ==" has Q = 16, passes and yields 77, while "TR==" returns
            // null.
            if ((b1 & 15) != 0) {
                return null;
            }
            // At this point i equals numberQuadruple - 1, so i * 3 counts the bytes already
            // decoded and equals dataIndex.
            byte[] tmp = new byte[((i * 3) + 1)];
            System.arraycopy(decodedData, 0, tmp, 0, i * 3);
            tmp[dataIndex] = (byte) ((b0 << 2) | (b1 >> 4));
            return tmp;
        }
        if (!isPadding(d2) && isPadding(d3)) {
            b2 = decodeTable[d2];
            // With a single '=' two bytes are encoded, so the low 2 bits of the third value must
            // be zero.
            if ((b2 & 3) != 0) {
                return null;
            }
            byte[] tmp = new byte[((i * 3) + 2)];
            System.arraycopy(decodedData, 0, tmp, 0, i * 3);
            tmp[dataIndex] = (byte) ((b0 << 2) | (b1 >> 4));
            tmp[dataIndex + 1] = (byte) (((b1 & 15) << 4) | ((b2 >> 2) & 15));
            return tmp;
        }
        // Any other ending, such as '=' followed by an alphabet character, gives null.
        return null;
    }

    /**
     * Moves non-whitespace characters to the front of the array and returns how many there are;
     * positions past that count keep their old contents.
     */
    public static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                int newSize2 = newSize + 1;
                data[newSize] = data[i];
                newSize = newSize2;
            }
        }
        return newSize;
    }
}
