/*
 * Resolves a file or content Uri to a filesystem path, and saves bitmaps as JPEG under the app's
 * external pictures folder before asking the media scanner to index them.
 */
package com.valletia.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 图片路径与相册工具
 */
public class ImageUtil {

	/**
	 * Uri 转本地文件路径
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// file: Uris carry the path directly; other schemes are queried for the media DATA column,
		// and null is returned if there is no cursor or no row.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 保存图片到相册
	 *
	 * @param dirName 相册下的目录
	 */
	public static void saveImageToGallery(Context context, Bitmap bitmap, String dirName) {
		// getExternalFilesDir is app-specific storage; the file name is the current time in
		// milliseconds.
		File dir = new File(context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), dirName);
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		BitmapUtil.saveImage(bitmap, file.getPath(), 100, Bitmap.CompressFormat.JPEG);
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}
}
