/*
 * Static string checks built on regular expressions.
 */
package com.vivo.sdkplugin.validate;

import android.text.TextUtils;

import java.util.regex.Pattern;

import stringguard.runtime.core.codec.decode.StringDecryptor;
import stringguard.runtime.core.codec.decode.TextDecryptor;

public class Validator {
    public static boolean isValidFormat(String params) {
        // Null or empty input, or input lacking a required substring, fails before any pattern is
        // compiled.
        if (TextUtils.isEmpty(params)
                || !params
                .contains(StringDecryptor.decryptString(new byte[]{}, 33))) {
            return false;
        }
        // matches() requires the whole string to fit the pattern, not just a part of it.
        return Pattern.compile(StringDecryptor.decryptString(new byte[]{}, 212)).matcher(params).matches();
    }

    public static boolean matchesPattern(String value) {
        return Pattern.compile(TextDecryptor.decryptString(new byte[]{}, 0)).matcher(value).matches();
    }
}
