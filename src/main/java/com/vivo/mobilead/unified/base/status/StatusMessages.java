/*
 * Turns a raw code into a prefixed numeric code for one of five categories, and looks up message
 * text for status codes in a lazily filled static table. Each parse method differs only in the
 * prefix string it gets from StringDecoder. The two lookup methods fill the table on first use and
 * differ only in what they return for an unknown code.
 */
package com.vivo.mobilead.unified.base.status;

import android.text.TextUtils;
import android.util.SparseArray;

import app.crypto.StringDecoder;

public class StatusMessages {

    /**
     * Shared static table, empty until the first lookup triggers initMessages.
     */
    private static SparseArray<String> messages = new SparseArray<>();

    public static int parseTypeCode(int code) {
        try {
            String typeCodeHead = StringDecoder.decode(new byte[]{}, 26);
            // Text concatenation, not arithmetic: the code's decimal digits are appended after the
            // prefix. A negative code puts a minus sign mid-string, and a result past int range
            // overflows; both throw NumberFormatException, and the input code is then returned
            // unchanged.
            return Integer.parseInt(typeCodeHead + code);
        } catch (Exception e) {
        }
        return code;
    }

    public static int parseSizeCode(int code) {
        try {
            String sizeCodeHead = StringDecoder.decode(new byte[]{}, 130);
            return Integer.parseInt(sizeCodeHead + code);
        } catch (Exception e) {
        }
        return code;
    }

    public static int parseFormatCode(int code) {
        try {
            String formatCodeHead = StringDecoder.decode(new byte[]{}, 171);
            return Integer.parseInt(formatCodeHead + code);
        } catch (Exception e) {
        }
        return code;
    }

    public static int parseStateCode(int code) {
        try {
            String stateCodeHead = StringDecoder.decode(new byte[]{}, 38);
            return Integer.parseInt(stateCodeHead + code);
        } catch (Exception e) {
        }
        return code;
    }

    public static int parseLevelCode(int code) {
        try {
            String levelCodeHead = StringDecoder.decode(new byte[]{}, 226);
            return Integer.parseInt(levelCodeHead + code);
        } catch (Exception e) {
        }
        return code;
    }

    public static String getMessage(int code) {
        // A size of 0 means the table has not yet been filled.
        if (messages.size() == 0) {
            initMessages();
        }
        String content = messages.get(code);
        // A missing or empty entry yields a fixed fallback string rather than null.
        if (TextUtils.isEmpty(content)) {
            return StringDecoder.decode(new byte[]{}, 97);
        } else {
            return content;
        }
    }

    public static String getMessageOrDefault(int code, String deStr) {
        if (messages.size() == 0) {
            initMessages();
        }
        String content = messages.get(code);
        if (TextUtils.isEmpty(content)) {
            // The caller's default is returned as given, null included.
            return deStr;
        }
        return content;
    }

    private static void initMessages() {
        // Nine entries: codes 2, 4 and 5, plus 20001 to 20007 except 20004.
        messages.put(2, StringDecoder.decode(new byte[]{}, 18));
        messages.put(4, StringDecoder.decode(new byte[]{}, 94));
        messages.put(5, StringDecoder.decode(new byte[]{}, 191));
        messages.put(20001, StringDecoder.decode(new byte[]{}, 189));
        messages.put(20002, StringDecoder.decode(new byte[]{}, 247));
        messages.put(20003, StringDecoder.decode(new byte[]{}, 58));
        messages.put(20005, StringDecoder.decode(new byte[]{}, 210));
        messages.put(20006, StringDecoder.decode(new byte[]{}, 45));
        messages.put(20007, StringDecoder.decode(new byte[]{}, 64));
    }
}
