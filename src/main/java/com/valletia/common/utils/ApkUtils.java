/*
 * Queries the package manager about installed packages and launches the system installer for an
 * apk file. isInstalled builds on getInstalledApkPackageInfo, and both lookups turn
 * NameNotFoundException into null instead of throwing.
 */
package com.valletia.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * 已安装应用与安装包工具
 */
public class ApkUtils {

	public static boolean isInstalled(Context context, String packageName) {
		return getInstalledApkPackageInfo(context, packageName) != null;
	}

	public static PackageInfo getInstalledApkPackageInfo(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 已安装应用的原始 apk 路径
	 */
	public static String getSourceApkPath(Context context, String packageName) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
			return appInfo.sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void installApk(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets startActivity work when the context is not an activity, such as the
		// application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The package-archive MIME type routes this view intent to an installer, and the file Uri
		// points straight at apkPath.
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
