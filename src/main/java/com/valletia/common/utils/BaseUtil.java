/*
 * Converts dip to pixels by display density, rounding to nearest: 10 dip at density 1.5 gives 15.
 */
package com.valletia.common.utils;

import android.content.Context;

/**
 * 尺寸工具
 */
public class BaseUtil {

	public static int dip2Px(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
