/*
 * A singleton that runs the manifest checks for the host app. checkAll runs the permission check,
 * then the Activity check, then a meta-data version check, and stops at the first
 * IllegalStateException any of them throws. The version check compares an integer meta-data value
 * with 6151 and throws only when that value was read successfully.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.mobilead.util.LogUtil;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ManifestVerifier {
	private static volatile ManifestVerifier instance;

	private ManifestVerifier() {
	}

	public static ManifestVerifier getInstance() {
		if (null == instance) {
			synchronized (ManifestVerifier.class) {
				if (null == instance) {
					instance = new ManifestVerifier();
				}
			}
		}

		return instance;
	}

	private void checkVersion(Context context) {
		// A null metaData bundle throws inside the try and counts as a failed read. A missing key
		// yields the getInt default of 0, never the initial -1.
		int version = -1;
		// 读取失败时不校验版本
		boolean readFailed = true;
		try {
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			version = applicationInfo.metaData.getInt(StringDecrypter.decryptString(new byte[]{}, 36), 0);
			LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 148), StringDecrypter.decryptString(new byte[]{}, 200) + version);
			readFailed = false;
		} catch (Exception e) {
			LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 146));
		}
		// For example, a stored 6151 passes, an absent key (0) throws, and an unreadable bundle
		// skips the check entirely.
		if (!readFailed && version != 6151) {
			LogUtil.logWarn(StringDecoder.decode(new byte[]{}, 13), StringDecrypter.decryptString(new byte[]{}, 113));
			throw new IllegalStateException(StringDecrypter.decryptString(new byte[]{}, 54));
		}
	}

	public void checkPermissions(Context context) {
		ManifestChecker.checkPermissions(context);
	}


	/**
	 * Because the checks run in this order, a missing permission is reported before a missing
	 * Activity, and both are reported before a version mismatch.
	 */
	public void checkAll(Context context) {
		checkPermissions(context);
		checkActivity(context);
		checkVersion(context);
	}

	public boolean checkActivity(Context context) {
		// Delegates with a fixed Activity class name, and true is the only value it can return
		// because a missing Activity throws.
		return ManifestChecker.checkActivity(context, StringDecoder.decode(new byte[]{}, 117));
	}

}
