package com.valletia.common.utils;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.View.OnLongClickListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ApplicationUtils {

	public static boolean isfavDateChange = false;

	public static boolean isServiceStart = false;

	private static String TAG = "ApplicationUtils";

	// 选择相册
	public final static int RESULT_LOAD_IMAGE = 0x1B;
	// 裁剪相册图片
	public final static int RESULT_CROPPER_IMAGE = 0x1C;
	// 拍照
	public final static int RESULT_TAKE_PHOTO = 0x1D;


	public static Looper getMainLooper() {
		return ToolsUtil.getApplicationContext().getMainLooper();
	}

	public static class HideTestLogListener implements OnLongClickListener {
		Activity mActivity;
		public boolean isLogin = false;

		public HideTestLogListener(Activity mActivity) {
			this.mActivity = mActivity;
		}

		public HideTestLogListener(Activity mActivity, Boolean isLogin) {
			this.mActivity = mActivity;
			this.isLogin = isLogin;
		}

		@Override
		public boolean onLongClick(View v) {
			return false;
		}

	}

	/**
	 * 读取byte数组
	 */
	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Copies until end of stream; the caller still owns and must close the stream.
		byte[] data = new byte[1024]; // 临时存放数据的数组
		int count = -1; // 读取的数据数量
		while ((count = in.read(data)) != -1) {
			buffer.write(data, 0, count);
		}
		return buffer.toByteArray();
	}
	/**
	 * Returns the numbers 0 to count-1 as strings in random order, each exactly once; count of 0 gives
	 * an empty list, a negative count throws.
	 */
	public static ArrayList<String> haveRandom(int count) {
		ArrayList<String> ds = new ArrayList<String>();
		boolean isNew = true;
		// Slots are zero until filled and draws are 1 to count, so an empty slot never matches a
		// draw.
		int[] radnum = new int[count]; // 随机数存入数组
		for (int i = 0, k = -1; i < count; i++, isNew = true) {
			int r = (int) (count * Math.random() + 1); // 取1到count的随机数
			for (int j = 0; j < radnum.length; j++) { // 判断是否以及存在该随机数，

				if (radnum[j] == r) { // 如果存在进行重新生成随机数
					isNew = false;
				}
			}
			if (isNew == true) {
				if (i % count == 0) {
					k++;
				}
				ds.add("" + (r - 1)); // 列表从0开始。生成的随机数从1开始。
				radnum[i] = r;
			} else {
				// A repeated draw retries the same slot, so the loop runs until every value has
				// appeared.
				i--;
			}
		}
		return ds;
	}
	
}
