/*
 * Re-formats a date string from one pattern to another in the Chinese locale; null or blank input
 * is returned as is, before any parsing.
 */
package com.valletia.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {

	/**
	 * 时间格式转换, 无法解析时返回原字符串
	 */
	public static String format(String date, String fromPattern, String toPattern) {
		if (CheckUtil.isEmpty(date)) {
			return date;
		}
		try {
			return new SimpleDateFormat(toPattern, Locale.CHINA)
					.format(new SimpleDateFormat(fromPattern, Locale.CHINA).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}
}
