/*
 * Loads images scaled down by a power of two until neither side exceeds MAX_SIZE, and writes
 * bitmaps out as JPEG files. getCompressBmpToFile chains the two: it decodes through
 * revitionImageSize and saves at quality 80 into a new time-named file in the cache directory.
 * That directory comes from ToolsUtil, so its context must be set first. Write errors in saveImage
 * are only logged.
 */
package com.valletia.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class BitmapUtil {

	/** 压缩后图片最大边长 */
	private static final int MAX_SIZE = 1000;

	/**
	 * 压缩图片并写入缓存文件
	 */
	public static File getCompressBmpToFile(String path) throws FileNotFoundException {
		// A missing path, a read error and an undecodable image all surface as
		// FileNotFoundException carrying the path.
		if (!new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		Bitmap bitmap;
		try {
			bitmap = revitionImageSize(path);
		} catch (IOException e) {
			throw new FileNotFoundException(path);
		}
		if (bitmap == null) {
			throw new FileNotFoundException(path);
		}
		File file = new File(ToolsUtil.getApplicationContext().getCacheDir(),
				"compress_" + System.currentTimeMillis() + ".jpg");
		saveImage(bitmap, file.getPath(), 80, Bitmap.CompressFormat.JPEG);
		return file;
	}

	/**
	 * 保存图片到文件
	 */
	public static void saveImage(Bitmap bitmap, String path, int quality, Bitmap.CompressFormat format) {
		File file = new File(path);
		// mkdirs creates missing parent folders; a bare file name has no parent, so that step is
		// skipped.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(format, quality, out);
			out.flush();
		} catch (IOException e) {
			LogUtil.e("BitmapUtil", e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LogUtil.e("BitmapUtil", e.getMessage());
				}
			}
		}
	}

	/**
	 * 读取本地图片
	 */
	public static Bitmap getLocalBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 图片写入缓存文件, 返回文件路径
	 */
	public static String getBitmapPath(Bitmap bitmap) {
		File file = new File(ToolsUtil.getApplicationContext().getCacheDir(),
				"bitmap_" + System.currentTimeMillis() + ".jpg");
		saveImage(bitmap, file.getPath(), 100, Bitmap.CompressFormat.JPEG);
		return file.getPath();
	}

	/**
	 * 按最大边长缩小读取图片
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels load,
		// so the stream is reopened for the real decode.
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		// Example: 3000x2000 stops at i=2, since 3000>>2 is 750 and 2000>>2 is 500, so
		// inSampleSize is 4.
		while ((options.outWidth >> i) > MAX_SIZE || (options.outHeight >> i) > MAX_SIZE) {
			i += 1;
		}
		in = new BufferedInputStream(new FileInputStream(new File(path)));
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}
}
