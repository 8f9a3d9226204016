/*
 * Holds string checks for blank text, an eleven-digit number starting with 1, and an existing
 * regular file; null counts as blank and fails the other two.
 */
package com.valletia.common.utils;

import android.text.TextUtils;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 校验工具
 */
public class CheckUtil {

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim());
	}

	/**
	 * 手机号码: 1 开头的 11 位数字
	 */
	public static boolean isPhoneNumber(String phone) {
		// Surrounding whitespace is trimmed before matching.
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	/**
	 * 是否为本地已存在的文件
	 */
	public static boolean isFile(String path) {
		return !isEmpty(path) && new File(path).isFile();
	}
}
