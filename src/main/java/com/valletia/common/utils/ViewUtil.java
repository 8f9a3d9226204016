/*
 * Builds a color with a new alpha, and returns a new LayoutTransition on each call.
 */
package com.valletia.common.utils;

import android.animation.LayoutTransition;
import android.graphics.Color;

/**
 * View 工具
 */
public class ViewUtil {

	/**
	 * 给颜色加上透明度
	 *
	 * @param alpha 0-1
	 */
	public static int getColorWithAlpha(float alpha, int baseColor) {
		// Alpha is scaled to 0-255 and clamped: 0.5 gives 127, and 1.2 clamps to 255.
		int a = Math.min(255, Math.max(0, (int) (alpha * 255)));
		return Color.argb(a, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
	}

	public static LayoutTransition getLayoutTransition() {
		return new LayoutTransition();
	}
}
