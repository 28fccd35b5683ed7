/*
 * Formats a count of seconds as clock-style text of hours, minutes and seconds. Any part below 10
 * gets a decoded prefix, and decoded separators go between parts. Zero or negative input, or any
 * exception, gives an empty string.
 */
package com.vivo.mobilead.util;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public final class DurationFormatter {
    public static String formatDuration(long duration) {
        if (duration <= 0) {
            return "";
        }
        try {
            StringBuilder sbDuration = new StringBuilder();
            // The hour part and its separator appear only when at least one full hour is present;
            // for example, 3725 gives hour 1 and leaves 125 seconds.
            int hour = (int) duration / 3600;
            if (hour >= 1) {
                if (hour < 10) {
                    sbDuration.append(StringDecrypter.decryptString(new byte[]{}, 20));
                }
                sbDuration.append(hour);
                sbDuration.append(StringDecrypter.decryptString(new byte[]{}, 240));
            }
            long remainDur = duration - hour * 3600;
            // Continuing the example, 125 gives minute 2 and leaves 5 seconds; with no full
            // minute, a decoded filler is appended in place of the minute part.
            int minute = (int) remainDur / 60;
            if (minute >= 1) {
                if (minute < 10) {
                    sbDuration.append(StringDecrypter.decryptString(new byte[]{}, 167));
                }
                sbDuration.append(minute);
                sbDuration.append(StringDecrypter.decryptString(new byte[]{}, 190));
            } else {
                sbDuration.append(StringDecoder.decode(new byte[]{}, 218));
            }
            remainDur = remainDur - minute * 60;
            // Zero seconds is also replaced by a decoded filler, so 3600 gives the hour part
            // followed by two fillers.
            int second = (int) remainDur;
            if (second >= 1) {
                if (second < 10) {
                    sbDuration.append(StringDecoder.decode(new byte[]{}, 148));
                }
                sbDuration.append(second);
            } else {
                sbDuration.append(StringDecrypter.decryptString(new byte[]{}, 220));
            }
            return sbDuration.toString();
        } catch (Exception ignored) {
        }
        return "";
    }
}
