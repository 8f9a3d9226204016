/*
 * Shares one Gson instance for JSON conversion; strToList also returns null for whitespace-only
 * input, since it checks through CheckUtil.isEmpty.
 */
package com.valletia.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson 工具
 */
public class GsonUtil {

	private static Gson gson = new Gson();

	public static Gson getGson() {
		return gson;
	}

	/**
	 * json 转 list, 空字符串返回 null
	 */
	public static <T> List<T> strToList(String json, Type type) {
		if (CheckUtil.isEmpty(json)) {
			return null;
		}
		return gson.fromJson(json, type);
	}

	public static String objectToString(Object object) {
		return gson.toJson(object);
	}
}
