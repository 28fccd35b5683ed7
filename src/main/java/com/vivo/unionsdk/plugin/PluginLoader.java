/*
 * Manages one downloaded plugin APK described by a CacheItem, whose latestVersion field holds the
 * APK path and whose name field holds the expected file digest. installPlugin checks the item,
 * extracts native libraries into a directory keyed by the url's hashCode, then sets and saves
 * force so later calls skip extraction. createClassLoader copies selected manifest meta-data into
 * SdkClientManager config and builds a PluginClassLoader over the APK. deletePlugin removes the
 * keyed directory and the APK file.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.cache.item.CacheItem;
import com.vivo.unionsdk.cache.item.CacheStore;
import com.vivo.unionsdk.client.factory.PluginClassLoader;
import com.vivo.unionsdk.client.factory.SdkClientManager;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.util.Set;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class PluginLoader {

    public static boolean installPlugin(Context context, CacheItem item) {
        // Validation runs on every call, even when force already marks the plugin as extracted, so
        // a changed or invalid APK is rejected.
        if (!isPluginValid(item)) {
            return false;
        }
        try {
            if (item.force) {
                return true;
            }
            String dexCacheDir = context.getFilesDir().getAbsolutePath() + StringDecrypter.decryptString(new byte[]{}, 214) + item.url.hashCode();
            String libDestination = dexCacheDir + StringDecrypter.decryptString(new byte[]{}, 209);
            // Any exception here, including IOException from extraction, is reported to
            // StabilityMonitor. The method then returns false with force still unset, so the next
            // call retries extraction.
            PluginExtractor.extractLibs(context, item.latestVersion, libDestination);
            // force is set and saved only after extraction completes.
            item.force = true;
            CacheStore.getInstance(context).save(item);
            return true;
        } catch (Exception e) {
            StabilityMonitor.getInstance().reportException(e, false);
            return false;
        }
    }

    public static ClassLoader createClassLoader(Context context, CacheItem item) {
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(item.latestVersion, PackageManager.GET_META_DATA);
        Bundle metaData = packageInfo.applicationInfo.metaData;
        if (metaData != null) {
            Set<String> keySet = metaData.keySet();
            for (String key : keySet) {
                // Only non-empty keys with the fixed prefix are copied. getString returns null for
                // values that are not strings.
                if (!TextUtils.isEmpty(key) && key.startsWith(StringDecrypter.decryptString(new byte[]{}, 133))) {
                    SdkClientManager.getInstance().putConfigParam(key, metaData.getString(key));
                }
            }
        }

        // The APK path itself is also published as a config value.
        SdkClientManager.getInstance().putConfigParam(StringDecrypter.decryptString(new byte[]{}, 40), item.latestVersion);

        String dexCacheDir = context.getFilesDir().getAbsolutePath() + StringDecrypter.decryptString(new byte[]{}, 37) + item.url.hashCode();
        String dexPath = dexCacheDir + StringDecrypter.decryptString(new byte[]{}, 194);
        String libDir = dexCacheDir + StringDecrypter.decryptString(new byte[]{}, 197);
        // The library directory is created here too, so the class loader gets an existing path
        // even when extraction found nothing to copy.
        new File(libDir).mkdirs();
        // The parent is the loader that loaded Context. This SDK's own loader is set as a separate
        // fallback.
        PluginClassLoader classLoader = new PluginClassLoader(item.latestVersion, dexPath, libDir, Context.class.getClassLoader());
        classLoader.setFallbackLoader(PluginLoader.class.getClassLoader());
        return classLoader;
    }

    public static void deletePlugin(Context context, CacheItem item) {
        String dexCacheDir = context.getFilesDir().getAbsolutePath()+StringDecoder.decodeString(new byte[]{},0x70) + item.url.hashCode();
        FileUtils.delete(new File(dexCacheDir));
        // The keyed directory is deleted first, then the APK file at latestVersion.
        FileUtils.delete(new File(item.latestVersion));
    }

    private static boolean isPluginValid(CacheItem cacheItem) {
        if (cacheItem == null) {
            return false;
        }
        File apkFile = new File(cacheItem.latestVersion);
        // The item must be enabled (exactly 1) and have a version above 4771. For example, version
        // 4771 is rejected and 4772 passes.
        if (1 != cacheItem.enabled || 4771 >= cacheItem.version) {
            LOG.e(StringDecrypter.decryptString(new byte[]{}, 129), StringDecoder.decodeString(new byte[]{},0x4a));
            return false;
        }
        // The whole APK is hashed with the named algorithm and compared to item.name.
        // TextUtils.equals treats two nulls as equal.
        String digest = FileUtils.digest(apkFile, StringDecrypter.decryptString(new byte[]{}, 0x31));
        if (!TextUtils.equals(digest, cacheItem.name)) {
            LOG.e(StringDecoder.decodeString(new byte[]{},0x20), StringDecoder.decodeString(new byte[]{},0x2b) + cacheItem.name + StringDecoder.decodeString(new byte[]{},0xde) + digest);
            return false;
        }
        String signatureSha = Helpers.getSignatureSha256(cacheItem.latestVersion);
        // The APK's signing certificate SHA-256 must equal a fixed expected value. A null result
        // fails, because equals(null) is false.
        if (!StringDecoder.decodeString(new byte[]{},0xc6).equals(signatureSha)) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 173), StringDecrypter.decryptString(new byte[]{}, 112) + signatureSha);
            return false;
        }
        return true;
    }
}
