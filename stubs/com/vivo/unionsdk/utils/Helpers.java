/*
 * Stand-in for the union SDK's helpers: package versions, the phone's brand, the browser,
 * text-to-number reads. No plugin is ever loaded here, so the SDK never runs in its plugin
 * environment.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Process;

import com.vivo.ic.SystemUtils;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class Helpers {

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The installed package's version code, -1 when it is not installed. */
    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? "" : info.versionName;
    }

    /** This app's version name and code, as the SDK's servers are told it. */
    public static String formatPackageVersion(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName());
        return info == null ? "" : info.versionName + "_" + info.versionCode;
    }

    /** SHA-256 of the certificate that signs the APK at the path (its v1 signature), "" when unsigned or unreadable. */
    public static String getSignatureSha256(String apkPath) {
        try (JarFile jar = new JarFile(apkPath, true)) {
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            InputStream in = jar.getInputStream(entry);
            byte[] buffer = new byte[8192];
            while (in.read(buffer) != -1) {
                // the certificates are known once the entry has been read through
            }
            in.close();
            Certificate[] certificates = entry.getCertificates();
            if (certificates == null || certificates.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(certificates[0].getEncoded())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isDynamicEnv() {
        return false;
    }

    /** A game or other third party's app, not one of the phone maker's own. */
    public static boolean isThirdApp() {
        return true;
    }

    public static boolean isVivoMobile() {
        return SystemUtils.isVivoPhone();
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }

    public static void openByBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LOG.e("Helpers", "no browser for " + url, e);
        }
    }

    public static boolean stringToBoolean(String text, boolean defaultValue) {
        return text == null || text.isEmpty() ? defaultValue : Boolean.parseBoolean(text);
    }

    public static int stringToInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
