/*
 * Reads display metrics, status bar height, version and device identifiers, checks whether the app
 * is in the background, and shows or hides the soft keyboard. Most methods use the application
 * context from ToolsUtil, which must be set first. The keyboard methods use the given activity,
 * and the background check uses the given context.
 */
package com.valletia.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * 设备信息工具
 */
public class DeviceUtil {

	private static Context getContext() {
		return ToolsUtil.getApplicationContext();
	}

	public static int dip2px(float dpValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.75
		// is 27.5, plus 0.5 gives 28.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(float pxValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Rounded the same way: 28 px at density 2.75 is about 10.18, plus 0.5 gives 10.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int getScreenWidth() {
		return getContext().getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHight() {
		return getContext().getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight() {
		// The height is looked up as a framework dimen by name; an id of 0 means not found and
		// yields 0.
		int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? getContext().getResources().getDimensionPixelSize(resourceId) : 0;
	}

	/**
	 * 应用版本名
	 */
	public static String getVersionName() {
		try {
			return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string comes back if the app's own package cannot be found.
			return "";
		}
	}

	/**
	 * 设备标识
	 */
	public static String getRegisterId() {
		return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 手机型号
	 */
	public static String GetDeviceName() {
		return Build.MODEL;
	}

	/**
	 * 手机系统版本
	 */
	public static String getFacilitySystem() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static void showIme(Activity activity) {
		View view = activity.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A focused view asks for the keyboard directly; with none, toggleSoftInput flips its
		// current state.
		if (view != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}

	public static void hideIme(Activity activity) {
		View view = activity.getCurrentFocus();
		// With no focused view there is no window token, so nothing is hidden.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 应用是否在后台
	 */
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is read, and the app counts as backgrounded when that task's top
		// activity belongs to another package. A null or empty task list gives false.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks != null && !tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (topActivity != null && !topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
}
