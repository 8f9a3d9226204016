/*
 * Collects request parameters in two insertion-ordered maps, one of text values and one of files,
 * and callers read both maps back, using hasFiles to see whether any file is present. put silently
 * drops a null text key or value, while a missing file fails at once. toString joins the pairs
 * into a URL-encoded query string, text pairs first and then each file as key=FILE.
 */
package com.valletia.common.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数: 文本参数与文件参数 (含文件时以 multipart 方式提交)
 */
public class RequestParam {

	/**
	 * LinkedHashMap keeps insertion order, so toString emits pairs in the order they were put; a
	 * repeated key replaces the value but keeps its first position.
	 */
	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public RequestParam() {
	}

	/**
	 * 添加文本参数, key 或 value 为 null 时不添加
	 */
	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/**
	 * 添加文件参数
	 *
	 * @throws FileNotFoundException 文件不存在
	 */
	public void put(String key, File file) throws FileNotFoundException {
		// The existence check runs before the key check, so a null key with a missing file still
		// throws; when file itself is null the message is the key.
		if (file == null || !file.exists()) {
			throw new FileNotFoundException(file == null ? key : file.getPath());
		}
		if (key != null) {
			fileParams.put(key, file);
		}
	}

	public Map<String, String> getUrlParams() {
		return urlParams;
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}

	public boolean hasFiles() {
		return !fileParams.isEmpty();
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : urlParams.entrySet()) {
				if (result.length() > 0) {
					result.append('&');
				}
				// Example: key "a b" with value "x&y" becomes a+b=x%26y.
				result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				result.append('=');
				result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		for (Map.Entry<String, File> entry : fileParams.entrySet()) {
			if (result.length() > 0) {
				result.append('&');
			}
			// File keys are written without encoding and get the literal value FILE.
			result.append(entry.getKey()).append("=FILE");
		}
		return result.toString();
	}
}
