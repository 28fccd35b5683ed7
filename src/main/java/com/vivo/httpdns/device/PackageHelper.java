/*
 * Reads the host app's package name, version and manifest meta-data from PackageManager and keeps
 * them in static fields. Once a cache is filled, later calls return it whatever Context they pass.
 * The class also turns package-like names into short tags. getSimplifiedName and sanitizeName
 * blank out the app's own package name, and shortenName keeps only the trailing parts of a
 * separated name.
 */
package com.vivo.httpdns.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import com.vivo.httpdns.log.HttpDnsLogger;

public class PackageHelper {
    public static final String EMPTY = null;

    /**
     * Process-wide caches, filled lazily and never cleared.
     */
    private static String packageNameCache;
    private static String versionNameCache;
    private static String versionCodeCache;
    private static Bundle metaDataCache;
    private static final String NO_TAG = null;

    public static String getPackageName(Context context) {
        // Re-reads the name while the cache is null or empty, so an empty package name is never
        // kept.
        if (TextUtils.isEmpty(packageNameCache)) {
            packageNameCache = context.getPackageName();
        }
        return packageNameCache;
    }

    /**
     * get ApplicationInfo from Context.
     */
    @Nullable
    public static ApplicationInfo getApplicationInfo(Context context) {
        // Not cached. GET_META_DATA makes the returned info carry the manifest meta-data Bundle.
        // Returns null when there is no PackageManager or the package is not found.
        String packageName = context.getPackageName();
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                return packageManager.getApplicationInfo(
                        packageName, PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 157), e);
            }
        }
        return null;
    }

    /**
     * get meta-data info from manifest(application).
     */
    @Nullable
    public static Bundle getMetaData(Context context) {
        if (context == null) {
            return null;
        }
        // If the app has no meta-data, the cache stays null and the next call queries
        // PackageManager again.
        if (metaDataCache == null) {
            ApplicationInfo applicationInfo = getApplicationInfo(context);
            metaDataCache = applicationInfo != null ? applicationInfo.metaData : null;
        }
        return metaDataCache;
    }

    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                return packageManager.getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLogger.internalLogEnabled) {
                HttpDnsLogger.errorWithThrowable(StringDecrypter.decryptString(new byte[]{}, 215), StringDecrypter.decryptString(new byte[]{}, 128), e);
            }
        }
        return null;
    }

    public static String getVersionCode(Context context) {
        if (context == null) {
            // A null context gets a fixed default, which is not cached.
            return StringDecoder.decode(new byte[]{}, 79);
        }
        if (versionCodeCache == null) {
            PackageInfo packageInfo = getPackageInfo(context);
            // Cached as text. A failed lookup stores "-1", and that value is then kept for good.
            versionCodeCache = String.valueOf(packageInfo != null ? packageInfo.versionCode : -1);
        }
        return versionCodeCache;
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return StringDecoder.decode(new byte[]{}, 117);
        }
        if (versionNameCache == null) {
            PackageInfo packageInfo = getPackageInfo(context);
            // An empty or missing versionName is replaced by a fixed default. That default is
            // cached too, so no later call retries.
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                versionNameCache = packageInfo.versionName;
            } else {
                versionNameCache = StringDecrypter.decryptString(new byte[]{}, 218);
            }
        }
        return versionNameCache;
    }

    /**
     * Splits on a separator pattern and keeps the tail. String.split treats the pattern as a regex
     * and drops trailing empty parts. One to three parts return the last part, four or five parts
     * are joined from index 2, and six or more give the last three. Example: parts a, b, c, d give
     * c and d joined by a separator, and seven parts give parts 4, 5 and 6.
     */
    private static String shortenName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        String[] parts = name.split(StringDecrypter.decryptString(new byte[]{}, 112));
        int len = parts.length;
        // split can return zero parts when the input holds only separators. The input is then
        // returned unchanged.
        if (len <= 0) {
            return name;
        } else if (len <= 3) {
            return parts[len - 1];
        } else {
            String res = "";
            int i = (len >= 6) ? len - 3 : 2;
            for (; i < len; ++i) {
                res += parts[i];
                if (i != len - 1) {
                    res += StringDecrypter.decryptString(new byte[]{}, 107);
                }
            }
            return res;
        }
    }

    /**
     * Without a context, the name is shortened as it stands. With a context, an empty name or the
     * app's own package name gives "".
     */
    public static String getSimplifiedName(Context context, String name) {
        if (context == null) {
            return shortenName(name);
        }

        String tag;
        if (TextUtils.isEmpty(name) || context.getPackageName().equals(name)) {
            tag = "";
        } else {
            tag = shortenName(name);
        }
        return tag;
    }

    /**
     * Blanks a tag that is empty or equal to the package name, then applies a regex replacement.
     * The context is read only when the tag is non-empty.
     */
    public static String sanitizeName(Context context, String tag) {
        return ((TextUtils.isEmpty(tag) || tag.equals(context.getPackageName())) ? "" : tag).replaceAll(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 201));
    }

    /** The package (or the given tag) and its version, for the start log. */
    public static String getSdkInfo(Context context, String tag) {
        return getNameOrDefault(context, tag) + " " + getVersionName(context);
    }

    /**
     * Falls back to the package name when tag is null or empty. In that case the context must be
     * non-null.
     */
    public static String getNameOrDefault(Context context, String tag) {
        return TextUtils.isEmpty(tag) ? context.getPackageName() : tag;
    }
}
