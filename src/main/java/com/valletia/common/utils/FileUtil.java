/*
 * Deletes a file by path, returning false when it is absent or deletion fails.
 */
package com.valletia.common.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

	public static boolean delete(String path) {
		File file = new File(path);
		return file.exists() && file.delete();
	}
}
