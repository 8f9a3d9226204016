/*
 * Shows a short toast through ToolsUtil's context; null or empty text is skipped, but text of only
 * spaces is still shown.
 */
package com.valletia.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 工具, 空文字不显示
 */
public class ToastUtil {

	public static void show(String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		Toast.makeText(ToolsUtil.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
