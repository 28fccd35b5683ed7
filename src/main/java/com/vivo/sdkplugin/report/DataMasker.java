/*
 * Masks a string for display by keeping a few characters and replacing the rest with fixed
 * markers, choosing one of three layouts by which Validator check matches; null or empty input
 * gives an empty string.
 */
package com.vivo.sdkplugin.report;

import android.text.TextUtils;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import com.vivo.sdkplugin.validate.Validator;

public class DataMasker {
    public static String mask(String info) {
        String masked = "";

        if (!TextUtils.isEmpty(info)) {
            masked = info;
            if (Validator.isValidFormat(info)) {
                // Masks only the part before the split and keeps the second part whole; it needs
                // the split to yield at least two parts, and a first part of three or fewer
                // characters is returned unchanged. For a first part of 8 characters num is 5,
                // capped to 4.
                String[] split = info.split(StringDecrypter.decryptString(new byte[]{}, 109));
                int length = split[0].length();
                if (length > 3) {
                    int num = length - 3;
                    if (num > 4) {
                        num = 4;
                    }
                    masked = split[0].substring(0, num);
                    masked += StringDecrypter.decryptString(new byte[]{}, 38) ;
                    masked += split[0].substring(split[0].length()-1);
                    masked += StringDecoder.decode(new byte[]{}, 117);
                    masked += split[1];
                }
            } else if (Validator.matchesPattern(info)) {
                // Keeps characters 0 to 2 and everything from index 7 on, replacing the four in
                // between; input shorter than 7 characters makes substring throw.
                masked =  info.substring(0, 3);
                masked += StringDecoder.decode(new byte[]{}, 254);
                masked += info.substring(7);
            } else {
                int length = info.length();
                if (length > 3) { // keep up to four leading characters and the last one
                    int num = length - 3;
                    if (num > 4) {
                        num = 4;
                    }
                    masked = info.substring(0, num);
                    masked += StringDecrypter.decryptString(new byte[]{}, 51);
                    masked += info.substring(info.length()-1);
                }else if (length == 3){
                    masked = info.substring(0, 1);
                    masked += StringDecoder.decode(new byte[]{}, 30);
                    masked += info.substring(info.length()-1);
                }else if (length == 2) {
                    masked = info.substring(0, 1);
                    masked += StringDecoder.decode(new byte[]{}, 73);
                }
            }
        }
        return masked;
    }
}
