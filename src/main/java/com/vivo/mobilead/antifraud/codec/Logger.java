/*
 * Gates Android log output behind a static enabled flag and a level threshold; a call at priority
 * p writes only when level <= p (verbose 2 up to error 6). Each log method builds its text with
 * formatMessage, which flattens String[] arguments through joinStrings and prefixes the current
 * thread id.
 */
package com.vivo.mobilead.antifraud.codec;

import android.util.Log;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public final class Logger {
    /**
     * Compared against each call's priority; the default 5 lets warn and error through but drops
     * verbose, debug and info.
     */
    private static int level = 5;
    /**
     * False by default, so every method except forceError writes nothing until this is set.
     */
    private static boolean enabled = false;
    public static String tag = StringCodec.decode(StringDecrypter.decryptString(new byte[]{}, 189));

    private static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    private static void setLevel(int level) {
        Logger.level = level;
    }

    // Logs at error level regardless of the enabled flag.
    private static void forceError(String tag, String message, Object... args) {
        if (Logger.level <= 6) {
            Log.e(tag, formatMessage(message, args));
        }
    }

    private static void verbose(String tag, String message, Object... args) {
        if (enabled) {
            if (Logger.level <= 2) {
                Log.v(tag, formatMessage(message, args));
            }
        }
    }

    public static void debug(String tag, String message, Object... args) {
        if (enabled) {
            if (Logger.level <= 3) {
                Log.d(tag, formatMessage(message, args));
            }
        }
    }

    public static void info(String tag, String message, Object... args) {
        if (enabled) {
            if (Logger.level <= 4) {
                Log.i(tag, formatMessage(message, args));
            }
        }
    }

    public static void warn(String tag, String message, Object... args) {
        if (enabled) {
            if (Logger.level <= 5) {
                Log.w(tag, formatMessage(message, args));
            }
        }
    }

    public static void error(String tag, String message, Object... args) {
        if (enabled) {
            if (Logger.level <= 6) {
                Log.e(tag, formatMessage(message, args));
            }
        }
    }

    public static void logException(Throwable e) {
        if (enabled) {
            // Prints to the standard error stream rather than through Log, and ignores level.
            e.printStackTrace();
        }
    }

    private static String formatMessage(String message, Object... args) {
        // Replaces String[] entries in the caller's args array in place, so String.format prints
        // their joined text instead of an array reference; a String[] passed as the only argument
        // becomes args itself, not an element.
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof String[]) {
                args[i] = joinStrings((String[]) args[i]);
            }
        }
        String msg = String.format(message, args);

        // Thread 12 gives the decoded prefix, "12", the decoded separator, then the formatted
        // message.
        return new StringBuilder(StringDecoder.decode(new byte[]{-100}, 199)).append(Thread.currentThread().getId()).append(StringDecoder.decode(new byte[]{-40, -8}, 133)).append(msg).toString();
    }

    private static String joinStrings(String[] strings) {
        // Returning early on an empty array keeps lastStringIndex from being -1.
        if (strings.length == 0) {
            return StringDecrypter.decryptString(new byte[]{}, 17);
        }
        final StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{72}, 19));
        final int lastStringIndex = strings.length - 1;
        // Three elements give two separators, since the last is appended outside the loop before
        // the closing text.
        for (int i = 0; i < lastStringIndex; i++) {
            sb.append(strings[i]);
            sb.append(StringDecrypter.decryptString(new byte[]{}, 121));
        }
        sb.append(strings[lastStringIndex]);
        sb.append(StringDecoder.decode(new byte[]{-81}, 242));
        return sb.toString();
    }

}
