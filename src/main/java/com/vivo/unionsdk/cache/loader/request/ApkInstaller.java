/*
 * Downloads a plugin APK, saves it under the app's files directory, verifies it and hands it to
 * PluginLoader for installation, reporting each outcome to StabilityReporter. fetchAndInstall
 * starts a DataLoader request, and its callback copies the stream to disk and calls verifyApk.
 * verifyApk delegates to checkApkPackage, which returns 0 on success or a separate code for each
 * failed step. A nonzero code makes the callback ask PluginLoader to delete the plugin, and that
 * code is what gets reported.
 */
package com.vivo.unionsdk.cache.loader.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.cache.item.CacheItem;
import com.vivo.unionsdk.cache.loader.apk.task.ApkInstallTask;
import com.vivo.unionsdk.plugin.PluginLoader;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.LoadCallback;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ApkInstaller {
	
	/**
	 * 校验apk，返回0表示校验成功
	 */
	public static int verifyApk(Context context, String filePath, ApkInstallTask task) {
		return checkApkPackage(context, filePath, task);
	}

	/**
	 * 校验apk的版本和摘要并安装插件, 返回0表示成功
	 */
	private static int checkApkPackage(Context context, String filePath, ApkInstallTask task) {
		// Returns -1 before touching the package manager. fetchAndInstall never produces this for
		// a null task, because it returns early in that case.
		if (context == null || task == null) {
			LOG.d(StringDecoder.decryptString(new byte[]{}, 17), StringDecrypter.decryptString(new byte[]{}, 45));
			return -1;
		}
		
		// Stays 0 when the archive's metadata lacks the entry or its value does not convert with
		// default 0. It also stays 0 when reading throws, for example on null metaData, because
		// the catch swallows that and the zero check below returns 2.
		int apkVersion = 0;
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_META_DATA);
			if (pkgInfo == null) {
				LOG.d(StringDecrypter.decryptString(new byte[]{}, 146),
						StringDecoder.decryptString(new byte[]{}, 197));
				return 3;
			}
			
			Object valObj = pkgInfo.applicationInfo.metaData.get(StringDecrypter.decryptString(new byte[]{}, 135));
			if (valObj != null) {
				apkVersion = Helpers.stringToInt(valObj.toString(), 0);
			}
		} catch (Exception e) {
			LOG.e(StringDecoder.decryptString(new byte[]{}, 253),
					StringDecoder.decryptString(new byte[]{}, 203), e);
		}
		
		if (apkVersion == 0) {
			LOG.e(StringDecrypter.decryptString(new byte[]{}, 157),
					StringDecrypter.decryptString(new byte[]{}, 122));
			return 2;
		}

		File filePlugin = new File(filePath);
		String md5 = FileUtils.digest(filePlugin, StringDecrypter.decryptString(new byte[]{},
				165));
		// An empty expected checksum also fails, so a task without one can never install.
		// equalsIgnoreCase lets digests that differ only in letter case match.
		if (TextUtils.isEmpty(task.checksum) || TextUtils.isEmpty(md5) || !task.checksum.equalsIgnoreCase(md5)) {
			LOG.e(StringDecoder.decryptString(new byte[]{}, 172), StringDecrypter.decryptString(new byte[]{}, 151));
			return 4;
		}

		// The item gets status -1 and a second digest computed with its own argument. It also
		// stores the name and version from the task and the APK version read from the archive
		// metadata.
		CacheItem item = new CacheItem();
		item.status = -1;
		item.digest = FileUtils.digest(filePlugin, StringDecoder.decryptString(new byte[]{}, 36));
		item.name = task.pluginName;
		item.version = task.version;
		item.apkVersion = apkVersion;
		item.path = filePath;

		boolean result = PluginLoader.installPlugin(context, item);
		LOG.d(StringDecrypter.decryptString(new byte[]{}, 200),
				StringDecoder.decryptString(new byte[]{}, 1)
				+ result);
		if (!result) {
			return 5;
		} else {
			return 0;
		}
	}

	/**
	 * 从server获取插件apk, 并按流程去从本地加载， 成功则尝试去install
	 */
	public static void fetchAndInstall(final Context context, final ApkInstallTask task) {
		if (task == null) {
			LOG.d(StringDecrypter.decryptString(new byte[]{}, 152),
					StringDecrypter.decryptString(new byte[]{}, 211));
			return;
		}

		LOG.d(StringDecoder.decryptString(new byte[]{},
				188), StringDecoder.decryptString(new byte[]{}, 139) + task.pluginName);

		// The callback runs once the download yields a stream. A failed download is only logged
		// and never reaches StabilityReporter.
		DataLoader.load(task.downloadUrl, 1, null, new LoadCallback() {
			@Override
			public void onDataLoaded(InputStream inputStream) {
				CacheItem plugin = new CacheItem();
				plugin.version = task.version;
				plugin.name = task.pluginName;
				plugin.status = -1;
				// Captured before any step so every reportResult below labels the outcome with the
				// task's version.
				String versionCode = String.valueOf(plugin.version);

				StabilityReporter.reportStart(context, String.valueOf(plugin.version));
				// The file name is the plugin name, so repeated fetches of one plugin write to the
				// same path.
				String pluginPath = context.getFilesDir().getAbsolutePath() + StringDecoder.decryptString(new byte[]{}, 153) + task.pluginName;
				boolean result = FileUtils.copyToFile(inputStream, new File(pluginPath), false);
				if (result) {
					int errorCode = verifyApk(context, pluginPath, task);
					// Every nonzero code (-1, 2, 3, 4 or 5) is reported as a failure carrying that
					// code, after the delete attempt, whose own errors are only logged.
					if (errorCode != 0) {
						LOG.e(StringDecoder.decryptString(new byte[]{}, 244),
								StringDecrypter.decryptString(new byte[]{}, 41));

						try {
							PluginLoader.deletePlugin(context, plugin);
						} catch (Exception e) {
							LOG.e(StringDecrypter.decryptString(new byte[]{}, 216),
									StringDecrypter.decryptString(new byte[]{}, 56));
						}
						StabilityReporter.reportResult(context, 1, errorCode, versionCode);
					} else {
						LOG.d(StringDecrypter.decryptString(new byte[]{}, 37), StringDecrypter.decryptString(new byte[]{}, 82));
						StabilityReporter.reportResult(context, 0, errorCode, versionCode);
					}
				} else {
					// A failed copy is reported with error code 1, a value verifyApk never
					// returns, so copy failures stay distinguishable from verification failures.
					StabilityReporter.reportResult(context, 1, 1, versionCode);
					LOG.e(StringDecoder.decryptString(new byte[]{}, 132),
							StringDecrypter.decryptString(new byte[]{}, 118));
				}
			}

			@Override
			public void onDataLoadFailed(LoadError error) {
				LOG.e(StringDecrypter.decryptString(new byte[]{}, 11),
						StringDecoder.decryptString(new byte[]{}, 5));
			}
		}, null);
	}
}
