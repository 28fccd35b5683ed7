/*
 * Checks at runtime that the host app's manifest resolves a given Activity and declares each
 * permission in ManifestPermissions.PERMISSIONS, throwing IllegalStateException at the first
 * missing item. checkActivity resolves an explicit Intent within the app's own package.
 * checkPermissions uses hasPermission to test each declaration, and on API 23 and above it also
 * logs a warning for any declared permission that is not currently granted.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.vivo.mobilead.util.LogUtil;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * Manifest文件配置检查工具
 * 主要检查权限及Activity存在
 *
 */
public class ManifestChecker {

	private static String TAG = "CheckManifestUtils";

	/**
	 * 检查Manifest是否配置Activity
	 * @param context
	 * @param className 检查的Activity路径
	 * @return 是否已配置
	 */
	public static boolean checkActivity(Context context, String className) {
		// The explicit component uses the calling app's own package name, so only an Activity
		// declared in that app can resolve.
		Intent intent = new Intent();
		PackageManager packageManager = context.getPackageManager();
		intent.setClassName(context.getPackageName(), className);
		ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
		// A missing Activity is logged and then thrown, so the method either returns true or does
		// not return at all.
		if (resolveInfo == null) {
			final String missingActivityWarning = className + StringDecoder.decode(new byte[]{}, 233);
			Log.i(TAG, missingActivityWarning);
			throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 249) + className + StringDecrypter.decryptString(new byte[]{}, 123));
		} else {
			return true;
		}
	}

	// 检查权限配置
	public static void checkPermissions(Context context) {
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();

		// The throw stops the loop at the first undeclared permission, and an empty list makes the
		// loop do nothing.
		for (String permission : ManifestPermissions.PERMISSIONS) {
			if (!hasPermission(permission, context)) {
				LogUtil.logWarn(TAG, StringDecoder.decode(new byte[]{}, 131));
				throw new IllegalStateException(StringDecrypter.decryptString(new byte[]{}, 9) + permission + StringDecrypter.decryptString(new byte[]{}, 179));
			} else if (Build.VERSION.SDK_INT >= 23) {
				// The grant check runs only for declared permissions on API 23 and above, and a
				// denial only logs a warning and never throws.
				if (PackageManager.PERMISSION_DENIED == pm.checkPermission(permission, packageName)) {
					String needCheckPermissionWarning = StringDecoder.decode(new byte[]{}, 32) + permission;
					LogUtil.logWarn(TAG, needCheckPermissionWarning);
				}
			}
		}
	}

	/**
	 * 检查是否声明了权限
	 * @param permission
	 * @param context
	 * @return 是否已配置
	 */
	public static boolean hasPermission(String permission, Context context) {
		boolean result = false;
		PackageInfo info;
		try {
			// GET_PERMISSIONS is needed for requestedPermissions to be filled in. Any failure in
			// this lookup is caught and yields false.
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] pers = info.requestedPermissions;
			// An app that requests no permissions has a null array here, which is treated as not
			// declared.
			if (pers == null) {
				return false;
			}
			for (String per : pers) {
				if (per.equals(permission)) {
					result = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
