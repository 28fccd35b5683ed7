/*
 * Builds a string of installed non-system package names, answers whether one package is installed
 * through a small least-recently-used cache, and tracks when the app list was last handled. The
 * timestamp lives both in a static field and in AdConfigManager. setLastTimestamp writes both,
 * while reads prefer the field and fall back to the stored value while the field is still 0.
 * isConfigEnabled defers to PrivacyPolicyManager and is not called by the other methods here, so
 * callers decide when to check it.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;
import com.vivo.mobilead.manager.AdConfigManager;

public class AppPackageUtil {

        /**
         * Zero means not yet set in this process, and getLastTimestamp then reads the value stored
         * by AdConfigManager.
         */
        private static long lastTimestamp;
        /**
         * Created lazily by hasPackage and then shared by every later call.
         */
        private static PackageExistenceCache packageCache;

        /**
         * 获取当前应用所有的非系统应用包名
         */
        public static String getNonSystemPackageNames(Context context){
            if (context==null)return "";
            String packageNameStr = "";
            StringBuilder stringBuilder = new StringBuilder();
            if (context.getPackageManager() == null) return packageNameStr;
            try {
                List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES|PackageManager.GET_SERVICES);
                if (packages != null && packages.size() > 0) {
                    int appCount = 0;
                    // Stops after 300 accepted names; system apps and packages with empty names do
                    // not count toward the limit.
                    for (int i = 0; i < packages.size() && appCount < 300; i++) {
                        PackageInfo packageInfo = packages.get(i);
                        // 判断是否是非系统应用
                        if (packageInfo != null && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                            // Non-system packages with an empty name are skipped without being
                            // counted.
                            if (TextUtils.isEmpty(packageInfo.packageName)) {
                                continue;
                            }
                            appCount++;
                            // The prefix is added once, just before the first accepted name, so an
                            // empty result stays empty.
                            if (stringBuilder.length() == 0) {
                                stringBuilder.append(StringDecrypter.decryptString(new byte[]{}, 99));
                            }
                            stringBuilder.append(packageInfo.packageName);
                            // A separator follows every name, including the last; the step after
                            // the loop replaces the final character.
                            stringBuilder.append(StringDecoder.decryptString(new byte[]{-48}, 252));
                        }
                    }
                }
            }catch (Exception e){
            }
            // Exceptions during the scan are swallowed, so names gathered before one are still
            // returned; the length check skips the replacement when nothing was appended.
            if (stringBuilder.length() > 1) {
                stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), StringDecrypter.decryptString(new byte[]{}, 7));
            }
            packageNameStr = stringBuilder.toString();
            return packageNameStr;
        }

        /**
         * 隐私合规：是否允许读取应用列表
         */
        public static boolean isConfigEnabled(){
            return PrivacyPolicyManager.getInstance().canUseAppList();
        }

        /**
         * 是否过期
         */
        public static boolean isCacheExpired() {
            // 3600000 ms is one hour; with a timestamp of 0 the elapsed time equals the current
            // epoch millis, so the cache counts as expired.
            return (System.currentTimeMillis() - getLastTimestamp()) > 3600000L;
        }

        /**
         * 判断某个应用是否已安装，已安装返回1，否则返回0
         */
        public static int hasPackage(Context context, String packageName) {
            // A null context or empty name returns 0 without creating or touching the cache.
            if (!TextUtils.isEmpty(packageName) && context != null) {
                if (packageCache == null) {
                    packageCache = new PackageExistenceCache();
                }
                return packageCache.isPackageInstalled(context, packageName);
            } else {
                return 0;
            }
        }

        public static void setLastTimestamp(long lastTimestamp) {
            AppPackageUtil.lastTimestamp = lastTimestamp;
            // Also persisted through AdConfigManager, so getLastTimestamp can recover it while the
            // static field is 0.
            AdConfigManager.getInstance().setAppListTimestamp(lastTimestamp);
        }

        private static long getLastTimestamp() {
            if (lastTimestamp != 0) {
                return lastTimestamp;
            } else {
                return AdConfigManager.getInstance().getAppListTimestamp();
            }
        }

        // ===============内部类===============
        public static class PackageExistenceCache extends LinkedHashMap<String, Integer> {
            public PackageExistenceCache() {
                // Capacity 11, load factor 1.0 and access order true: get moves an entry to the
                // most-recently-used end, so eviction drops the entry looked up least recently.
                super(11, 1.0f, true);
            }

            public int isPackageInstalled(Context context, String packageName) {
                if(containsKey(packageName)) {
                    // A cached 0 is returned as well, so a package installed after its first
                    // lookup is still reported absent until its entry is evicted.
                    return get(packageName);
                } else {
                    PackageInfo packageInfo = null;
                    PackageManager packageManager = context.getPackageManager();
                    if (packageManager != null) {
                        try {
                            // getPackageInfo throws when the package is not installed; the catch
                            // leaves packageInfo null, which gives 0.
                            packageInfo = packageManager.getPackageInfo(packageName, 0);
                        } catch (Exception e) {
                        }
                    }
                    int isInstalled = packageInfo != null ? 1 : 0;
                    put(packageName, isInstalled);
                    return isInstalled;
                }
            }

            @Override
            public boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
                // The 11th distinct name raises the size to 11, so the eldest entry is removed and
                // at most 10 remain.
                return size() > 10;
            }
        }
}
