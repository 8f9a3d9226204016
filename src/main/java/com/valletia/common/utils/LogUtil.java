/*
 * Thin wrappers over android.util.Log at error, debug and info levels; the one-argument forms use
 * the fixed tag "LogUtil" and pass the message through String.valueOf.
 */
package com.valletia.common.utils;

import android.util.Log;

/**
 * 日志工具, 消息为 null 时打印 "null"
 */
public class LogUtil {

	private static final String TAG = "LogUtil";

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
