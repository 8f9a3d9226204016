/*
 * Looks up strings, colors and drawables by resource id through the context held by ToolsUtil,
 * which must be set first; ContextCompat serves color and drawable lookups across API levels.
 */
package com.valletia.common.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 资源工具
 */
public class ResourceUtil {

	public static String getString(int resId) {
		return ToolsUtil.getApplicationContext().getString(resId);
	}

	public static int getColor(int resId) {
		return ContextCompat.getColor(ToolsUtil.getApplicationContext(), resId);
	}

	public static Drawable getDrawable(int resId) {
		return ContextCompat.getDrawable(ToolsUtil.getApplicationContext(), resId);
	}
}
