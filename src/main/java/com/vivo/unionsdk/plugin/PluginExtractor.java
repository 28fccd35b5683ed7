/*
 * Copies native library entries from a plugin APK into a destination directory, choosing the ABI
 * by what both the host app and the device support. findMatchingAbis scans the host app's own APK
 * for ABI directory names, intersects them with the device's ABI list in device preference order,
 * and falls back to one fixed value when nothing matches. extractEntries then opens the plugin APK
 * and tries each chosen ABI in turn. It stops at the first ABI for which extractAbiLibs reports
 * success.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class PluginExtractor {

    public static void extractLibs(Context context, String apkPath, String destination) throws IOException {
        File file = new File(destination);
        // mkdirs creates any missing parents. An already existing directory is left as is.
        file.mkdirs();
        ArrayList<String> targetAbis = findMatchingAbis(context);
        extractEntries(apkPath, file, targetAbis);
    }

    private static void extractEntries(String apkPath, File destination, ArrayList<String> targetAbis) throws IOException {
        try(ZipFile zipFile = new ZipFile(apkPath)) {
            for (String abi : targetAbis) {
                // Trying ABIs in preference order means a more preferred ABI's libraries win.
                // Lower-ranked ABIs are never extracted once one succeeds.
                if (extractAbiLibs(zipFile, abi, destination)) {
                    LOG.d(StringDecrypter.decryptString(new byte[]{}, 56), StringDecoder.decodeString(new byte[]{},0x34)+abi);
                    break;
                }
            }
        }
    }

    private static ArrayList<String> findMatchingAbis(Context context) throws IOException {
        ArrayList<String> pluginAbis = new ArrayList<>();
        // This reads the host app's installed APK, not the plugin APK. The plugin is only
        // extracted for ABIs the host itself ships.
        try(ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir)) {
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
                String name = entries.nextElement().getName();
                if (name.startsWith(StringDecoder.decodeString(new byte[]{},0x67)) && name.endsWith(StringDecrypter.decryptString(new byte[]{}, 17))) {
                    String[] split = name.split(StringDecoder.decodeString(new byte[]{},0x77));
                    // Only names that split into exactly three parts count. For parts {a, b, c},
                    // the middle part b is recorded, and the contains check keeps each ABI once.
                    if (split.length == 3 && !pluginAbis.contains(split[1])) {
                        pluginAbis.add(split[1]);
                    }
                }
            }
        }
        LOG.d(StringDecrypter.decryptString(new byte[]{}, 19), StringDecrypter.decryptString(new byte[]{}, 79) + pluginAbis);

        ArrayList<String> targetAbis = new ArrayList<>();
        // From API 21, SUPPORTED_ABIS gives all device ABIs in preference order. Older devices
        // expose only CPU_ABI and an optional CPU_ABI2, and an empty CPU_ABI2 is skipped.
        if (Build.VERSION.SDK_INT >= 21) {
            targetAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            targetAbis.add(Build.CPU_ABI);
            String cpuAbi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(cpuAbi2)) {
                targetAbis.add(cpuAbi2);
            }
        }
        LOG.d(StringDecoder.decodeString(new byte[]{},0xa7), StringDecrypter.decryptString(new byte[]{}, 130) + targetAbis);

        ArrayList<String> abisToUse = new ArrayList<>();
        // The intersection keeps device order. For example, the host has {armeabi-v7a, arm64-v8a}
        // and the device lists [arm64-v8a, armeabi-v7a, armeabi], so the result is [arm64-v8a,
        // armeabi-v7a].
        for (String abi : targetAbis) {
            if (pluginAbis.contains(abi)) {
                abisToUse.add(abi);
            }
        }
        if (abisToUse.isEmpty()) {
            // With no common ABI, a single fixed ABI name is used so extraction still has one
            // candidate.
            abisToUse.add(StringDecoder.decodeString(new byte[]{},0xc1));
        }
        LOG.d(StringDecrypter.decryptString(new byte[]{}, 116), StringDecoder.decodeString(new byte[]{},0x7d) + abisToUse);
        return abisToUse;
    }

    private static boolean extractAbiLibs(ZipFile zipFile, String abi, File destination) throws IOException {
        LOG.d(StringDecrypter.decryptString(new byte[]{}, 253), StringDecrypter.decryptString(new byte[]{}, 41) + abi);
        // Only entries whose names start with this ABI-specific prefix and end with the fixed
        // suffix are copied.
        String formatter = StringDecrypter.decryptString(new byte[]{}, 154) + abi + StringDecrypter.decryptString(new byte[]{}, 203);
        boolean extracted = false;
        byte[] buffer = null;
        boolean started = false;
        for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            // only the entries whose names start with 'l' are scanned
            if(name.charAt(0) != 'l')continue;
            // Entries are skipped until the first one with the fixed prefix appears. After that,
            // every entry starting with 'l' is examined, and the formatter check still filters
            // them.
            if (!started && !name.startsWith(StringDecoder.decodeString(new byte[]{},0x41))) {
                continue;
            }
            started = true;
            if (name.endsWith(StringDecoder.decodeString(new byte[]{},0x48)) && name.startsWith(formatter)) {
                if (buffer == null) {
                    LOG.d(StringDecrypter.decryptString(new byte[]{}, 40), StringDecoder.decodeString(new byte[]{},0xb)+abi);
                    // The first match sets extracted, so one copied entry is enough for this ABI
                    // to count as successful.
                    buffer = new byte[8192];
                    extracted = true;
                }
                // Only the text after the last '/' is kept, so every copied library lands flat in
                // the destination directory.
                String fileName = name.substring(name.lastIndexOf('/') + 1);
                File toFile = new File(destination, fileName);
                LOG.d(StringDecrypter.decryptString(new byte[]{}, 37), StringDecoder.decodeString(new byte[]{},0x62) + entry.getName() + StringDecoder.decodeString(new byte[]{},0x26) + abi);
                FileUtils.copyToFile(zipFile.getInputStream(entry), toFile, true);
            }
        }
        if (!started) {
            LOG.d(StringDecoder.decodeString(new byte[]{},0x4d), StringDecrypter.decryptString(new byte[]{}, 26));
            // If no entry ever had the fixed prefix, this returns true even though nothing was
            // copied. The caller then stops trying further ABIs.
            return true;
        }
        return extracted;
    }
}
