/*
 * Checks a file against an expected MD5 hex string by hashing its contents in 8 KB chunks.
 * checkMd5 returns false for a null expected value, a path that is not a regular file, or any read
 * error. The comparison ignores case, so an upper-case expected hash also matches.
 */
package com.valletia.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件 MD5 校验
 */
public class SignUtils {

	public static boolean checkMd5(String path, String md5) {
		return checkMd5(new File(path), md5);
	}

	public static boolean checkMd5(File file, String md5) {
		if (md5 == null || !file.isFile()) {
			return false;
		}
		String fileMd5 = getMd5ByFile(file);
		return fileMd5 != null && fileMd5.equalsIgnoreCase(md5);
	}

	private static String getMd5ByFile(File file) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// Chunked reading keeps memory fixed for any file size; a read may fill only len bytes
			// of the buffer, so only those are hashed.
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (IOException e) {
			return null;
		} catch (NoSuchAlgorithmException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtil.e("SignUtils", e.getMessage());
				}
			}
		}
	}
}
