/*
 * Writes debug messages to LogcatWriter.debug under a decoded tag, only while the private enabled
 * flag, initially false, is true.
 */
package com.vivo.mobilead.device;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public final class Logger {

    private static boolean enabled = false;


    public static void log(Object object) {
        if (!enabled) {
            return;
        }
        // A null argument is replaced by a decoded placeholder, so toString() cannot throw.
        String message = (object == null ? StringDecrypter.decode(new byte[]{}, 174) : object).toString();
        compat.logging.LogcatWriter.debug(StringDecoder.decode(new byte[]{}, 142), message);
    }
}
