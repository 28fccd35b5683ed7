package com.vivo.mobilead.util.manifest;

/**
 * 在对接时需要的的权限
 *
 */
public class ManifestPermissions {

	// 权限版本适配声明
	public static final String[] PERMISSIONS = new String[] {
	};
}
