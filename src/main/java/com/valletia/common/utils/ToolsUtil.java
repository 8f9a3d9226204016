/*
 * Holds one static context that the other utilities read; getApplicationContext returns null until
 * setContext is called.
 */
package com.valletia.common.utils;

import android.content.Context;

/**
 * 保存 Application Context, 供工具类使用
 */
public class ToolsUtil {

	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}

	public static Context getApplicationContext() {
		return mContext;
	}
}
