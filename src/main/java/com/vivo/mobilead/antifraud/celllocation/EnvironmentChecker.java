/*
 * Builds a fingerprint string from seven device checks, each rendered by toFlag as one of two
 * strings and concatenated in a fixed order. The checks test whether listed paths exist, whether a
 * file's text contains listed markers, whether a hardware name matches a list, whether Build
 * fields equal expected values, and whether a lowercased argument equals a value. Each check
 * catches its own exceptions and reports false, so collecting never throws. The class holds no
 * state that changes between calls.
 */
package com.vivo.mobilead.antifraud.celllocation;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;

import obfuscator.runtime.support.strings.decoder.AltStringDecoder;
import app.crypto.StringDecoder;
import com.vivo.mobilead.antifraud.codec.FileUtil;

/**
 * Collects device environment flags (file paths, file markers, build properties)
 * and joins them into a single string.
 */
public final class EnvironmentChecker {

    private static String lastValue = "";

    private static final String[] suBinaryPaths = {};
    private static final String[] markers = {};
    private static final String[] suFilePaths = {};
    private static final String[] hardwareNames = {};

    /**
     * A flag's meaning comes only from its position (the fourth is fixed false), so reordering
     * terms changes what consumers read. The sixth flag is true if any of the seven Build fields
     * matches, stopping at the first match.
     */
    public static String collectInfo(String hardware, String str2) {
        return toFlag(hasSuBinary()) + toFlag(hasMarkerInFile()) + toFlag(hasRootFile()) + toFlag(false) + toFlag(matchesHardware(hardware)) + toFlag((StringDecoder.decode(new byte[]{}, 44).equals(Build.BOARD) || AltStringDecoder.decode(new byte[]{}, 214).equals(Build.BOOTLOADER) || AltStringDecoder.decode(new byte[]{}, 143).equals(Build.BRAND) || AltStringDecoder.decode(new byte[]{}, 200).equals(Build.DEVICE) || AltStringDecoder.decode(new byte[]{}, 11).equals(Build.MODEL) || StringDecoder.decode(new byte[]{}, 180).equals(Build.PRODUCT) || AltStringDecoder.decode(new byte[]{}, 53).equals(Build.HARDWARE))) + toFlag(matchesLowercase(str2));
    }

    /**
     * The two returned strings may differ in length, so the output's total length depends on which
     * flags are set.
     */
    private static String toFlag(boolean flag) {
        if (flag) {
            return StringDecoder.decode(new byte[]{}, 120);
        }
        return AltStringDecoder.decode(new byte[]{}, 119);
    }

    /**
     * Returns true at the first path that exists; a SecurityException or any other exception
     * during the scan yields false.
     */
    private static boolean hasSuBinary() {
        try {
            for (String path : suBinaryPaths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * equalsIgnoreCase returns false for a null argument, so a null hardware name reports no match
     * without reaching the catch.
     */
    private static boolean matchesHardware(String hardware) {
        try {
            for (String hardwareName : hardwareNames) {
                if (hardwareName.equalsIgnoreCase(hardware)) {
                    return true;
                }
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Same scan as hasSuBinary but over a separate path list.
     */
    private static boolean hasRootFile() {
        try {
            for (String path : suFilePaths) {
                if (new File(path).exists()) {
                    return true;
                }
            }
            return false;
        } catch (Exception unused) {
            return false;
        }

    }

    private static boolean isEmulatorStub() {
        return false;
    }

    /**
     * Reads the file once and decodes it with the platform default charset before searching; every
     * return path closes the stream.
     */
    private static boolean hasMarkerInFile() {
        FileInputStream fileInputStream = null;
        try {
            File file = new File(StringDecoder.decode(new byte[]{}, 7));
            if (file.exists() && file.canRead()) {
                // The buffer is sized from the length at the time of this check, so bytes appended
                // later are not read.
                byte[] bArr = new byte[((int) file.length())];
                try {
                    FileInputStream fileInputStream2 = new FileInputStream(file);
                    try {
                        fileInputStream2.read(bArr);
                        String content = new String(bArr);
                        for (String marker : markers) {
                            if (content.contains(marker)) {
                                FileUtil.closeQuietly(fileInputStream2);
                                return true;
                            }
                        }
                        FileUtil.closeQuietly(fileInputStream2);
                        return false;
                    } catch (Exception unused) {
                        // Moving the stream into the outer variable lets the same close call
                        // handle it.
                        fileInputStream = fileInputStream2;
                        FileUtil.closeQuietly(fileInputStream);
                        return false;
                    } catch (Throwable th) {
                        FileUtil.closeQuietly(fileInputStream2);
                        throw th;
                    }
                } catch (Exception unused2) {
                    FileUtil.closeQuietly(fileInputStream);
                    return false;
                } catch (Throwable th2) {
                    FileUtil.closeQuietly(fileInputStream);
                    throw th2;
                }
            }
            return false;
        } catch (Throwable unused3) {
            return false;
        }
    }

    /**
     * toLowerCase uses the default locale; a null argument throws NullPointerException, which the
     * catch turns into false.
     */
    private static boolean matchesLowercase(String str) {
        try {
            return str.toLowerCase().equals(AltStringDecoder.decode(new byte[]{}, 17));
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Same field-by-field comparison as the sixth flag of collectInfo but against different
     * expected values, true on the first matching field.
     */
    private static boolean isKnownEmulatorBuild() {
        return StringDecoder.decode(new byte[]{}, 8).equals(Build.BOARD) || AltStringDecoder.decode(new byte[]{}, 137).equals(Build.BOOTLOADER) || StringDecoder.decode(new byte[]{}, 55).equals(Build.BRAND) || AltStringDecoder.decode(new byte[]{}, 111).equals(Build.DEVICE) || AltStringDecoder.decode(new byte[]{}, 70).equals(Build.MODEL) || AltStringDecoder.decode(new byte[]{}, 222).equals(Build.PRODUCT) || AltStringDecoder.decode(new byte[]{}, 150).equals(Build.HARDWARE);
    }
}
